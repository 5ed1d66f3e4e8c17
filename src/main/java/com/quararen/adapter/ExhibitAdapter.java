/*
 * Shows exhibit rows as a picture plus a title, both taken from an ActivityModel, and loads the
 * picture with Glide.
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
import com.quararen.model.ActivityModel;
import com.lanrelio.sh.quararen.R;

import java.util.List;

/**
 * 展品列表的适配器
 *
 */
public class ExhibitAdapter extends ArrayAdapter<ActivityModel>{

	private Context context;
	
	public ExhibitAdapter(Context context, int resource, List<ActivityModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_venue_exhibit, null);
		}
		
		ActivityModel obj = getItem(position);
		// Attaches the model to the row so it can be looked up later through getTag().
		view.setTag(obj);
		
		ImageView exhibit_img = (ImageView) view.findViewById(R.id.exhibit_img);
		//加载图片
		String url = obj.getFirstpic();
		
		// Glide loads the first picture URL into the row's image and shows the unlogined_bg
		// drawable if loading fails; on a recycled row, Glide replaces the request made for the
		// earlier item.
		Glide.with(context)
		     .load(url)
		     .error(R.drawable.unlogined_bg)
		     .into(exhibit_img);
		
		TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
		name_txt.setText(obj.getTitle());
		
		return view;
	}

}
