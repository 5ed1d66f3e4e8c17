/*
 * Builds list rows for activity items, showing the time description, attention count, a picture,
 * the title and the address of one ActivityModel, and reuses a recycled row view when the list
 * supplies one.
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
import com.quararen.utils.Utils;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class ActivityAdapter extends ArrayAdapter<ActivityModel>{

	private Context context;
	
	public ActivityAdapter(Context context, int resource, List<ActivityModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		// A non-null convertView is a row that has scrolled off screen, and it is rebound instead
		// of inflated, so every field below must be set on each call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
		}
		
		ActivityModel obj = getItem(position);
		view.setTag(obj);
		
		TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
		time_txt.setText(obj.getTimedesc());
		
		TextView number_txt = (TextView) view.findViewById(R.id.number_txt);
		number_txt.setText(obj.getAttentionnum()+"");
		
		ImageView activity_img = (ImageView) view.findViewById(R.id.activity_img);
		//加载图片
		String url = obj.getFirstpic();
		// When Utils.checkStringIsNull flags the first picture URL, the small picture URL is
		// loaded instead.
		if(Utils.checkStringIsNull(obj.getFirstpic())){
			url = obj.getSmallpic();
		}
		Glide.with(context)
		     .load(url)
		     .error(R.drawable.unlogined_bg)
		     .into(activity_img);
		
		TextView title_txt = (TextView) view.findViewById(R.id.title_txt);
		title_txt.setText(obj.getTitle());
		
		TextView address_txt = (TextView) view.findViewById(R.id.address_txt);
		address_txt.setText(obj.getAddress());
		
		return view;
	}

}
