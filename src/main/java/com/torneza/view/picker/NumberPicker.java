/*
 * Extends the platform NumberPicker so that value-change callbacks receive this subclass; the
 * nested OnValueChangeListener takes the place of the platform interface inside this class.
 */
package com.torneza.view.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数字选择器，沿用系统 NumberPicker，值改变的回调带本类。
 */
public class NumberPicker extends android.widget.NumberPicker {

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		// The platform listener is wrapped, and the picker it receives is replaced by this
		// instance, so callers don't need a cast.
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}

	/**
	 * 值改变回调
	 */
	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}
}
