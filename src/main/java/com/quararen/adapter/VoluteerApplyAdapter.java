/*
 * Shows each VoluteerModel as a row with a venue line and an apply-time line, each starting with a
 * localized label. The row view's tag holds its model, so an item-click handler can read the
 * clicked item back.
 */
package com.quararen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quararen.model.VoluteerModel;
import com.quararen.utils.Utils;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class VoluteerApplyAdapter extends ArrayAdapter<VoluteerModel> {
    private Context context;
    public VoluteerApplyAdapter(Context context, int resource, List<VoluteerModel> objects) {
        super(context, resource, objects);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate( R.layout.item_my_voluteer_apply, null);

        VoluteerModel obj = getItem(position);
        // The tag is set on the whole row rather than on a child widget.
        convertView.setTag(obj);

        TextView venue_name = (TextView)convertView.findViewById(R.id.venue_name);
        // If Utils.checkStringIsNull reports the venue name as absent, only the label is shown, so
        // no missing value is appended.
        if(!Utils.checkStringIsNull(obj.getVenuename()) ) {
            venue_name.setText(context.getString(R.string.lab_apply_venue)+obj.getVenuename());
        }
        else{
            venue_name.setText(context.getString(R.string.lab_apply_venue));
        }

        TextView time_txt = (TextView)convertView.findViewById(R.id.time_txt);
        // The time is appended as it is, without the absence check used for the venue name.
        time_txt.setText(context.getString(R.string.lab_apply_time)+ obj.getTime());

        return convertView;
    }
}
