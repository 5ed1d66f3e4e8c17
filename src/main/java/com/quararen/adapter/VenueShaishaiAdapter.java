/*
 * Binds each ShaishaiModel in the list to a reused row view, filling the avatar, nickname, time,
 * title, content, image, attention checkbox and count text. Clicks on the content image, attention
 * checkbox and comment icon all go through the adapter's one onClick to the MyCallBack passed to
 * the constructor, so the caller decides what each click does. Each clickable view carries the
 * row's model as a tag, so the callback can tell which item was clicked.
 */
package com.quararen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.model.ShaishaiModel;
import com.quararen.utils.CircleTransform;
import com.lanrelio.sh.quararen.R;

import java.util.List;

public class VenueShaishaiAdapter extends ArrayAdapter<ShaishaiModel> implements View.OnClickListener {
    private Context context;
    /**
     * Must be non-null, because onClick calls it with no check.
     */
    private MyCallBack mCallBack;

    /**
     * 定义回调接口
     * @function:自定义一个回调接口来实现让调用者获取调用结果
     */
    public interface MyCallBack {
        /** 列表项中的控件被点击时回调 */
        public void onItemWidgetClickListener(View v);
    }


    public VenueShaishaiAdapter(Context context, int resource, List<ShaishaiModel> objects, MyCallBack mCallBack) {
        super(context, resource, objects);

        this.context = context;
        this.mCallBack = mCallBack;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows keep the previous item's state, so every widget below is set on every call,
        // not only when the row is first inflated.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate( R.layout.item_venue_shaishai, null);

        ShaishaiModel obj = getItem(position);

        //user_img
        ImageView user_img = (ImageView)convertView.findViewById(R.id.user_img);
        String url = obj.getHeadpic();
        // On a load failure the default head picture is shown; successful loads are passed through
        // CircleTransform.
        Glide.with(context).load(url).error(R.drawable.icon_default_headpic).transform(new CircleTransform(context)).into(user_img);


        //user_name_txt
        TextView user_name_txt = (TextView)convertView.findViewById(R.id.user_name_txt);
        user_name_txt.setText(obj.getNickname());

        //time_txt
        TextView time_txt = (TextView)convertView.findViewById(R.id.time_txt);
        time_txt.setText(obj.getTime());

        //name_txt
        TextView name_txt = (TextView)convertView.findViewById(R.id.name_txt);
        name_txt.setText(obj.getTitle());

        //content_txt
        TextView content_txt = (TextView)convertView.findViewById(R.id.content_txt);
        content_txt.setText(obj.getContent());

        //content_pic
        ImageView content_pic = (ImageView)convertView.findViewById(R.id.content_pic);
        String url2 = obj.getShowimg();
        Glide.with(context).load(url2).error(R.drawable.unlogined_bg).into(content_pic);

        // The content image stores the model under its own id as the key, while the checkbox and
        // comment icon use the plain tag, so the callback must read it with getTag(v.getId()) for
        // this view and getTag() for the others.
        content_pic.setTag(content_pic.getId(), obj);
        content_pic.setOnClickListener(this);

        //btn_attention
        CheckBox btn_attention = (CheckBox)convertView.findViewById(R.id.btn_attention);
        btn_attention.setTag(obj);

        // Both branches set the state explicitly, so a reused row never keeps the previous item's
        // check. Only 1 means checked; any other value unchecks.
        if(obj.getIsAttentioned() == 1){
            btn_attention.setChecked(true);
        }
        else{
            btn_attention.setChecked(false);
        }
        btn_attention.setOnClickListener(this);

        //btn_comment
        ImageView btn_comment = (ImageView)convertView.findViewById(R.id.btn_comment);
        btn_comment.setTag(obj);
        btn_comment.setOnClickListener(this);


        //optin_user_txt
        TextView optin_user_txt = (TextView)convertView.findViewById(R.id.optin_user_txt);
        // The count is turned into text and joined with the localized label, for example 12
        // becomes "12" followed by that label.
        optin_user_txt.setText(obj.getAttentionsize()+"" + context.getString(R.string.lab_admiration_count));

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // The clicked view itself is passed on; the receiver tells the widgets apart by id and
        // gets the item from the tag.
        mCallBack.onItemWidgetClickListener(v);
    }
}
