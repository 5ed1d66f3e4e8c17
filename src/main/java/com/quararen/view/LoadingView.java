/*
 * Keeps one shared loading dialog in a static field. startLoading builds the dialog on first use
 * and shows it. stopLoading or a user cancel dismisses it and clears the field, so the next start
 * builds a fresh one. Only type 4 has a style and layout.
 */
package com.quararen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.sh.quararen.R;

/**
 * 自定义读取进度条
 * 
 */
public class LoadingView extends Dialog
{
	private Context mContext;
	private static LoadingView mLoadingView = null;
	private static int mCurLoadingType;
	
	public LoadingView(Context context)
	{
		super(context);
		mContext = context;
	}

	public LoadingView(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	private static LoadingView createLoadingView(Context context,int loadingType)
	{
		
		// The type is stored statically so onWindowFocusChanged can look up the matching image
		// view.
		mCurLoadingType = loadingType;
		switch(mCurLoadingType)
		{
		case 4:
			mLoadingView = new LoadingView(context, R.style.Loading1Style);
			mLoadingView.setContentView(R.layout.loading);
			break;
		}
		
		// The context is cast to Activity, so callers must pass an Activity.
		mLoadingView.setOwnerActivity((Activity) context);
		mLoadingView.setCancelable(true);
		//自定义点击时间，是否可以取消加载框。
		mLoadingView.setCanceledOnTouchOutside(false);
		
		// Back-press cancellation clears the shared field just as stopLoading does.
		mLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if(mLoadingView.isShowing()) mLoadingView.dismiss();
				mLoadingView = null;
			}
		});
		return mLoadingView;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// The frame animation starts when the dialog's window gains focus, so it only starts once
		// the dialog has been shown.
		if (mLoadingView != null ) {
			ImageView imageView;
			switch(mCurLoadingType)
			{
			case 4:
					imageView = (ImageView) mLoadingView.findViewById(R.id.iv_loading4_gif);
			        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
			        animationDrawable.start();			
				break;
			}	
		}	
	}

	/**
	 * This acts on the current shared dialog, so call it after startLoading.
	 */
	public static LoadingView setMessage(String strMessage)
	{
		TextView tv;
		tv = (TextView) mLoadingView.findViewById(R.id.tv_loading_msg);
		if(tv!=null) tv.setText(strMessage);
		
		return mLoadingView;
	}
	
	public static void startLoading(Context context,int loadingType)
	{
		// An existing dialog is reused, and its stored type is then left unchanged.
		if(mLoadingView == null)
			mLoadingView = createLoadingView(context,loadingType);

		mLoadingView.show();
	}
	
	public static void stopLoading()
	{
		if(mLoadingView != null)
		{
			if(mLoadingView.isShowing()) mLoadingView.dismiss();
			mLoadingView = null;
		}
	}
}
