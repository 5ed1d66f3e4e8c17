/*
 * Binds a list of CityModel items to rows of the item_select_city layout, shows each city's name
 * in the city_txt view and tags the row with its model.
 */
package com.quararen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quararen.model.CityModel;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityModel> {

	private Context context;

	public CityAdapter(Context context, int resource, List<CityModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Old rows handed back by the list are reused, so the layout is inflated only for new
		// rows.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, null);

		CityModel obj = getItem(position);
		// The tag lets a click handler read the tapped row's CityModel from the view itself,
		// without looking it up by position.
		convertView.setTag(obj);

		TextView city_txt = (TextView) convertView.findViewById(R.id.city_txt);
		city_txt.setText(obj.getName());

		return convertView;
	}
}
