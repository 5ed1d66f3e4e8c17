/*
 * Lists a venue's activities in alternating left and right row layouts, each row showing a
 * picture, the title, a view count, a day-difference text and the venue name given to the
 * constructor.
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
 * 场馆活动列表的适配器
 *
 */
public class VenueActivityAdapter extends ArrayAdapter<ActivityModel>{

	private Context context;
	private String venueName;
	
	public VenueActivityAdapter(Context context, int resource, List<ActivityModel> objects,String venueName) {
		super(context, resource, objects);
		this.context = context;
		this.venueName = venueName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		// convertView is ignored and a new row is inflated on every call, so a recycled row built
		// from the other layout is never bound to the wrong position.
		View view;
		
		// Position 0 gets the right layout, position 1 gets the left, and position 2 gets the
		// right again; both layouts must define the same view ids that are used below.
		if (position%2 != 0) {//奇数
			view = LayoutInflater.from(context).inflate(R.layout.item_venue_activity_left, null);
		}else{//偶数
			view = LayoutInflater.from(context).inflate(R.layout.item_venue_activity_right, null);
		}
		
		ActivityModel obj = getItem(position);
		view.setTag(obj);
		
		ImageView activity_img = (ImageView) view.findViewById(R.id.activity_img);
		//加载图片
		String url = obj.getFirstpic();
		
		Glide.with(context)
		     .load(url)
		     .error(R.drawable.unlogined_bg)
		     .into(activity_img);
		
		TextView title_txt = (TextView) view.findViewById(R.id.title_txt);
		title_txt.setText(obj.getTitle());
		
		TextView venue_name_txt = (TextView) view.findViewById(R.id.venue_name_txt);
		venue_name_txt.setText(this.venueName);
		
		TextView viewnum_txt = (TextView) view.findViewById(R.id.viewnum_txt);
		viewnum_txt.setText(obj.getViewnum() + "");
		
		//时间相差天数
		TextView diffdays_txt = (TextView) view.findViewById(R.id.diffdays_txt);
		diffdays_txt.setText(obj.getDiffdays());
		
		return view;
	}

}
