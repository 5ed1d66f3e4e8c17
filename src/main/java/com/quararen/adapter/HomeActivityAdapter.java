/*
 * Binds activity items for the home screen list (picture, title, time description and attention
 * count) to the view ids of the item_home_activity layout, which are the ones ending in 2.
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
 * 首页活动的适配器
 *
 */
public class HomeActivityAdapter extends ArrayAdapter<ActivityModel>{

	private Context context;
	
	public HomeActivityAdapter(Context context, int resource, List<ActivityModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		// Inflates only when the list has no recycled row to offer; a reused row gets every field
		// overwritten below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_home_activity, null);
		}
		
		ActivityModel obj = getItem(position);
		view.setTag(obj);
		
		ImageView activity_pic = (ImageView) view.findViewById(R.id.img_pic2);
		//加载图片
		String url = obj.getFirstpic();
		
		Glide.with(context)
		     .load(url)
		     .error(R.drawable.unlogined_bg)
		     .into(activity_pic);
		
		
		TextView title_txt = (TextView) view.findViewById(R.id.text_name2);
		title_txt.setText(obj.getTitle());
		
		TextView time_txt = (TextView) view.findViewById(R.id.time_txt2);
		time_txt.setText(obj.getTimedesc());
		
		TextView number_txt = (TextView) view.findViewById(R.id.number_txt2);
		// Appending "" turns the count into a String, so setText shows it as text instead of
		// picking the resource-id overload.
		number_txt.setText(obj.getAttentionnum()+"");
		
		return view;
	}

}
