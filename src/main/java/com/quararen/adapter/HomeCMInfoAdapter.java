/*
 * ArrayAdapter that fills item_home_cminfo rows from CulturalMuseumInfoModel items, reusing a
 * recycled row view when one is supplied. For each row it loads the first picture with Glide,
 * falling back to a default drawable, and shows a play overlay only for items of type 1. It then
 * fills the title, the time and the attention count.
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
import com.quararen.model.CulturalMuseumInfoModel;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class HomeCMInfoAdapter extends ArrayAdapter<CulturalMuseumInfoModel>{

	private Context context;
	
	public HomeCMInfoAdapter(Context context, int resource, List<CulturalMuseumInfoModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		// Inflation happens only when no recycled view is passed in, and it is done without a
		// parent.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_home_cminfo, null);
		}
		
		CulturalMuseumInfoModel obj = getItem(position);
		// The row keeps its bound item as a tag, so code holding only the view can read the item
		// back.
		view.setTag(obj);
		
		ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
		//加载图片
		String url = obj.getFirstpic();
		
		Glide.with(context)
		     .load(url)
		     .error(R.drawable.unlogined_bg)
		     .into(img_pic);
		
		//视频遮罩
		ImageView play_pic = (ImageView) view.findViewById(R.id.play_pic);
		// Type 1 shows the overlay and every other value hides it, which also clears an overlay
		// left over on a recycled row.
		if(obj.getType() == 1){
			play_pic.setVisibility(View.VISIBLE);
		}else{
			play_pic.setVisibility(View.GONE);
		}
		
		TextView title_txt = (TextView) view.findViewById(R.id.text_name);
		title_txt.setText(obj.getTitle());
		
		TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
		time_txt.setText(obj.getTime());
		
		TextView number_txt = (TextView) view.findViewById(R.id.number_txt);
		// Concatenating with an empty string turns the count into text before it is set.
		number_txt.setText(obj.getAttentionnum()+"");
		
		return view;
	}

}
