/*
 * ArrayAdapter that fills item_venue rows from VenueModel items, reusing a recycled view when one
 * is given. Each row gets the venue picture through Glide, with a fallback drawable if loading
 * fails, plus the name, the address and the attention count.
 */
package com.quararen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.model.VenueModel;
import com.lanrelio.sh.quararen.R;

import java.util.List;

/**
 * 首页场馆的适配器
 *
 */
public class HomeVenueAdapter extends ArrayAdapter<VenueModel>{

	private Context context;
	
	public HomeVenueAdapter(Context context, int resource, List<VenueModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		// A new row is inflated without a parent only when convertView is null.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_venue, null);
		}
		
		VenueModel obj = getItem(position);
		// Storing the item as the row tag lets a holder of the view recover the venue it shows.
		view.setTag(obj);
		
		ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
		//加载图片
		String url = obj.getVenuespic();
		
		// Glide replaces any earlier request on the same ImageView, so a recycled row does not
		// keep its previous picture.
		Glide.with(context)
		     .load(url)
		     .error(R.drawable.unlogined_bg)
		     .into(img_pic);
		
		TextView title_txt = (TextView) view.findViewById(R.id.text_name);
		title_txt.setText(obj.getName());
		
		TextView address_txt = (TextView) view.findViewById(R.id.address_txt);
		address_txt.setText(obj.getAddress());
		
		TextView number_txt = (TextView) view.findViewById(R.id.number_txt);
		// The count is turned into a string by concatenation before it is shown.
		number_txt.setText(obj.getAttentionnum()+"");
		
		return view;
	}

}
