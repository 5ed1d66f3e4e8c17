/*
 * A bottom popup offering two caller-labelled options plus a cancel entry, with its panel sliding
 * in and out. The inflated layout spans the full window width, but the inner content panel starts
 * hidden. The caller shows the window and then calls setStartAnim, which reveals the panel and
 * slides it in. The cancel entry and taps above the panel both go through close, which slides the
 * panel out and dismisses the window only when that animation ends. Both option views share the
 * caller's listener, so it must tell them apart by the clicked view.
 */
package com.quararen.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrelio.sh.quararen.R;

/**
 * 自定义底部弹出窗口
 *
 */
public class CustomPopWindow extends PopupWindow{
	
	private View contentView;
	private Activity context; 

	private TextView btn_one;
	private TextView btn_two;
	private TextView btn_cancel;
	
	@SuppressWarnings("deprecation")
	public CustomPopWindow(Activity context,View.OnClickListener itemsOnClick, String textOne, String textTwo){
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.custom_selected_pop, null);
		contentView = mMenuView.findViewById(R.id.pop_layout);

		btn_one = (TextView) mMenuView.findViewById(R.id.btn_one);
		btn_one.setText(textOne);
		btn_two = (TextView) mMenuView.findViewById(R.id.btn_two);
		btn_two.setText(textTwo);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
		//取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});

		//设置按钮监听
		btn_one.setOnClickListener(itemsOnClick);
		btn_two.setOnClickListener(itemsOnClick);
		// The panel stays hidden until setStartAnim, so it first appears together with its
		// entrance animation.
		contentView.setVisibility(View.GONE);
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);

		//点击内容区域上方时关闭窗口
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The release point is compared with the panel's top in the root view's
				// coordinates. With the top at 600, a release at y 400 closes the window and one
				// at y 700 does not. Every touch is consumed.
				int height = contentView.getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						close();
					}
				}
				return true;
			}
		});

	}

	public void setStartAnim(){
		Animation translateAnim = AnimationUtils.loadAnimation(context, R.anim.translate_in_buttom);
		contentView.setVisibility(View.VISIBLE);
		contentView.startAnimation(translateAnim);
	}

	/**
	 * The exit animation is started first and the listener added after it. Dismissal waits for
	 * onAnimationEnd, because dismissing at once would remove the window before the slide-out is
	 * seen.
	 */
	public void close(){
		Animation translateAnim = AnimationUtils.loadAnimation(context, R.anim.translate_out_buttom);
		contentView.startAnimation(translateAnim);
		translateAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});
	}

}
