/*
 * Renders label rows that show a name and a count in the form "(+n)", greying both texts when the
 * label is selected.
 */
package com.quararen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quararen.model.ActivityLableModel;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class ActivityLableAdapter extends ArrayAdapter<ActivityLableModel>{

	private Context context;
	
	public ActivityLableAdapter(Context context, int resource, List<ActivityLableModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_activity_lable, null);
		}
		
		ActivityLableModel obj = getItem(position);
		// Keeps the model on the row so that getTag() on the view returns it.
		view.setTag(obj);
		
		TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
		name_txt.setText(obj.getName());
		
		TextView num_txt = (TextView) view.findViewById(R.id.num_txt);
		// If getNum() gives 5, the count reads "(+5)".
		num_txt.setText("(+" + obj.getNum() + ")");
		
		//改变颜色
		if(obj.isSelected()){
			// Both branches set the colour because a recycled row may still carry the other
			// state's colour; selected rows get the lighter #999999 and others get #333333.
			name_txt.setTextColor(Color.parseColor("#999999"));
			num_txt.setTextColor(Color.parseColor("#999999"));
		}else{
			name_txt.setTextColor(Color.parseColor("#333333"));
			num_txt.setTextColor(Color.parseColor("#333333"));
		}
		
		return view;
	}

}
