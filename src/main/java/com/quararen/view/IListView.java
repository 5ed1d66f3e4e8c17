/*
 * ListView measured as tall as all its rows, so a scrolling parent can hold it without inner
 * scrolling.
 */
package com.quararen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView:按全部行的高度测量,不再自己滚动
 */
public class IListView extends ListView {

	public IListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec size has 30 bits, so MAX_VALUE >> 2 is the largest size that fits. AT_MOST
		// then lets ListView sum its rows' heights.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
