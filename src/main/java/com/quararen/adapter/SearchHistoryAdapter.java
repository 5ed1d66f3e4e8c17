/*
 * Shows a list of search words, one per row, by inflating the layout given at construction and
 * writing the word into its text_name view.
 */
package com.quararen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanrelio.sh.quararen.R;

import java.util.List;

public class SearchHistoryAdapter extends ArrayAdapter<String> {

	private Context context;

	/**
	 * This layout is used for every row and must contain a TextView with id text_name, or getView
	 * fails on a null view.
	 */
	private int resource;

	public SearchHistoryAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(resource, null);

		String key = getItem(position);
		// The word itself is the row's tag, so a click handler can read the tapped word straight
		// from the view.
		convertView.setTag(key);

		TextView text_name = (TextView) convertView.findViewById(R.id.text_name);
		text_name.setText(key);

		return convertView;
	}
}
