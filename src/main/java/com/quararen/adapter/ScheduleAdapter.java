/*
 * Draws schedule choices as boxed time labels, switching the box background and the text colour
 * between a selected look and a normal look according to each ScheduleModel's selected flag.
 */
package com.quararen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.model.ScheduleModel;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<ScheduleModel>{

	private Context context;
	
	public ScheduleAdapter(Context context, int resource, List<ScheduleModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_activity_reservate, null);
		}
		
		ScheduleModel obj = getItem(position);
		//保存关联数据
		view.setTag(obj);
		
		// The outer LinearLayout carries the box background, while the inner TextView carries the
		// time.
		LinearLayout lnl_schedule_box = (LinearLayout) view.findViewById(R.id.lnl_schedule_box);
		TextView schedule_box = (TextView) view.findViewById(R.id.schedule_box);
		schedule_box.setText(obj.getTime());
		
		if(obj.isSelected()){
			// Both states set the background and the text colour together, because rows are
			// recycled and dropping either branch would let one slot show another slot's selected
			// styling.
			lnl_schedule_box.setBackground(this.context.getResources().getDrawable(R.drawable.bg_venue_schedule_selected));
			schedule_box.setTextColor(this.context.getResources().getColor(R.color.activity_schedule_item_bg1));
		}else{
			lnl_schedule_box.setBackground(this.context.getResources().getDrawable(R.drawable.bg_venue_schedule_normal));
			schedule_box.setTextColor(this.context.getResources().getColor(R.color.gray3));
		}
		
		return view;
	}

}
