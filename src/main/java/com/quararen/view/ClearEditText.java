/*
 * Input field that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text. Releasing a touch inside the icon's horizontal band empties it. The icon is the
 * layout's drawableRight or a default resource. It is shown or hidden by swapping that slot, and
 * hasFocusNow carries focus state to the text watcher.
 */
package com.quararen.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lanrelio.sh.quararen.R;

/**
 * 带清除图标的输入框:有焦点且有内容时在右侧显示清除图标,点击图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;
	/**
	 * Set only from onFocusChanged. Text changed while unfocused, such as by setText from code,
	 * never shows the icon.
	 */
	private boolean hasFocusNow;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 布局中设置了 drawableRight 就用它,否则用默认的清除图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.icon_clear_text);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
		// icon would have zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// Starts hidden even if the layout declared drawableRight; it appears on focus with text.
		setClearIconVisible(false);

		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// While unfocused the icon is left as it is; onFocusChanged already hid it.
				if (hasFocusNow) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasFocusNow = focused;
		// Losing focus always hides the icon. Gaining focus shows it only when there is existing
		// text.
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checking slot 2 means taps clear only while the icon is visible.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在清除图标上
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			// The band runs from the icon's left edge, at width minus total right padding
			// including drawable padding, to the inner edge of the right padding. Only x is
			// tested, so any height counts.
			if (touchable) {
				// Triggers onTextChanged; since the field has focus, the icon hides. The event
				// still goes to super below.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and replaces only the right one.
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}
}
