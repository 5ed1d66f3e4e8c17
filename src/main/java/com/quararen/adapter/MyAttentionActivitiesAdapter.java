/*
 * Renders followed activities as rows with a picture and the title, plus time, address and price
 * lines that are each prefixed by a label string from resources.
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

public class MyAttentionActivitiesAdapter extends ArrayAdapter<ActivityModel> {
	
	private Context context;
		
	public MyAttentionActivitiesAdapter(Context context, int resource, List<ActivityModel> objects) {
		super(context, resource, objects);
		
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_my_attention_activity, null);
		}
		
		ActivityModel obj = getItem(position);
		// The row keeps its ActivityModel as its tag, so a listener that is given only the view
		// can recover the item.
		view.setTag(obj);
		
		ImageView activity_pic = (ImageView) view.findViewById(R.id.activity_pic);
		
		//加载图片
		String url = obj.getFirstpic();
		
		// A failed image load falls back to unlogined_bg; unlike ActivityAdapter, no second URL is
		// tried here.
		Glide.with(context)
		     .load(url)
		     .error(R.drawable.unlogined_bg)
		     .into(activity_pic);
		
		TextView title_txt = (TextView) view.findViewById(R.id.title_txt);
		title_txt.setText(obj.getTitle());
			
		TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
		
		// Each detail line is the resource label followed directly by the model value, and the
		// time here comes from getTime() rather than getTimedesc() as in the other adapters.
		time_txt.setText(this.context.getString(R.string.lab_activity_timedesc) + obj.getTime());
		
		TextView address_txt = (TextView) view.findViewById(R.id.address_txt);
		address_txt.setText(this.context.getString(R.string.lab_activity_addressdesc) + obj.getAddress());
		
		TextView price_txt = (TextView) view.findViewById(R.id.price_txt);
		price_txt.setText(this.context.getString(R.string.lab_activity_pricedesc) + obj.getPricedesc());
		
		return view;
	}
	
}
