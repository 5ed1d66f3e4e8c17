/*
 * Fills donation rows with a labelled venue name and a labelled time, both taken from each
 * DonationModel.
 */
package com.quararen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quararen.model.DonationModel;
import com.quararen.utils.Utils;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class DonationAdapter extends ArrayAdapter<DonationModel>{

	private Context context;
	
	public DonationAdapter(Context context, int resource, List<DonationModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_my_donation, null);
		}
		
		DonationModel obj = getItem(position);
		view.setTag(obj);

		TextView venue_name = (TextView) view.findViewById(R.id.venue_name);
		// When Utils.checkStringIsNull flags the venue name, only the venue label is shown;
		// setText still runs in that branch, so a recycled row doesn't keep the previous item's
		// name.
		if(!Utils.checkStringIsNull(obj.getVenuename())){
			venue_name.setText(this.context.getString(R.string.lab_donation_venue) + obj.getVenuename());
		}else{
			venue_name.setText(this.context.getString(R.string.lab_donation_venue));
		}

		TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
		// The time is appended straight after its label string, with no separator added here.
		time_txt.setText(this.context.getString(R.string.lab_donation_time) + obj.getTime());

		return view;
	}

}
