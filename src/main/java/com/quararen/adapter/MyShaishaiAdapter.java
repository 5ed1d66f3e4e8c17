/*
 * ArrayAdapter that fills item_my_shaishai rows from ShaishaiModel posts. The avatar and nickname
 * come from the application's UserModel, which is reloaded on every bind, so all rows show the
 * same user. The time, title, content and post image come from each item. The post image view is
 * tagged with its item under its own id, separate from the row tag.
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
import com.quararen.UIApplication;
import com.quararen.model.ShaishaiModel;
import com.quararen.utils.CircleTransform;
import com.lanrelio.sh.quararen.R;

import java.util.List;

/**
 * 我的晒晒的适配器
 *
 */
public class MyShaishaiAdapter extends ArrayAdapter<ShaishaiModel>{

	private Context context;
	private UIApplication app;
	
	public MyShaishaiAdapter(Context context, int resource, List<ShaishaiModel> objects, UIApplication app) {
		super(context, resource, objects);
		this.context = context;
		this.app = app;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_my_shaishai, null);
		}
		
		ShaishaiModel obj = getItem(position);
		view.setTag(obj);
		
		//用户头像
		app.getUserModel().load();
		
		// The user model has just been reloaded, so the avatar URL and the nickname below reflect
		// the stored data at the moment this row is drawn.
		ImageView user_img = (ImageView) view.findViewById(R.id.user_img);
		//加载图片
		String url = app.getUserModel().getHeadpic();

		// CircleTransform draws the avatar as a circle, and the default head picture is shown if
		// loading fails.
		Glide.with(this.context)
		     .load(url)
		     .error(R.drawable.icon_default_headpic)
		     .transform(new CircleTransform(this.context)) // 圆形显示
		     .into(user_img);
		
		//用户昵称
		TextView user_name_txt = (TextView) view.findViewById(R.id.user_name_txt);
		user_name_txt.setText(app.getUserModel().getNickname());
		
		//晒晒的时间
		TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
		time_txt.setText(obj.getTime());
		
		//晒晒的活动名称
		TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
		name_txt.setText(obj.getTitle());
		
		TextView content_txt = (TextView) view.findViewById(R.id.content_txt);
		content_txt.setText(obj.getContent());
		
		ImageView content_pic = (ImageView) view.findViewById(R.id.content_pic);	
		//加载图片
		String url2 = obj.getShowimg();

		// The post image uses a different fallback drawable from the avatar.
		Glide.with(this.context)
		     .load(url2)
		     .error(R.drawable.unlogined_bg)
		     .into(content_pic);
		
		// This keyed tag on the image view holds the same post as the row tag, so code given only
		// the image view can still find the post.
		content_pic.setTag(content_pic.getId(), obj);
		
		return view;
	}

}
