/*
 * Draws one page-indicator dot, centered, with horizontal padding on both sides. The dot's color
 * depends on the view's selected state.
 */
package com.torneza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.torneza.util.DensityUtil;

/**
 * 翻页提示的小圆点，选中为白色，未选中为半透明白色。
 */
public class PointView extends View {
	/** 圆点直径 */
	private int diameter;
	/** 左右间距 */
	private int gap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointView(Context context) {
		super(context);
		// Sizes come from DensityUtil: at density 2 the diameter is 12 px and the gap is 8 px.
		diameter = DensityUtil.dip2px(context, 6);
		gap = DensityUtil.dip2px(context, 4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view is always 28 x 12 px at density 2.
		setMeasuredDimension(diameter + gap * 2, diameter);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// setSelected 会重绘
		paint.setColor(isSelected() ? Color.WHITE : 0x80FFFFFF);
		// 0x80FFFFFF is white at half alpha for the unselected state.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, diameter / 2f, paint);
	}
}
