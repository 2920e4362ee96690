/*
 * A FrameLayout that implements Checkable and shows its checked flag as android state_checked in
 * its drawable state, so a background selector can switch on it. setChecked and toggle change the
 * flag, and onCreateDrawableState adds the state.
 */
package com.torneza.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 可选中的格子，选中时带上 state_checked，供背景 selector 使用。
 */
public class CheckableLayout extends FrameLayout implements Checkable {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean checked;

	public CheckableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		// Refreshes only on a real change, so setting the same value again does no drawable work.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so that mergeDrawableStates has room to append state_checked.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
}
