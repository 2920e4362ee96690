/*
 * Draws a vertical strip of index letters spread evenly over the view height and turns touches on
 * it into letter choices. A touch height is mapped to a letter slot, the listener hears about each
 * change of slot, and lifting the finger reports null. While a touch is down, showBkg turns on the
 * background drawable and white text, and the chosen letter is drawn blue and bold.
 */
package com.torneza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torneza.homefolio.R;
import com.torneza.itf.OnTouchingLetterChangedListener;

import java.util.List;

public class LetterListView extends View {
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	int choose = -1;// 选中第几个字母
	Paint paint = new Paint();
	/**
	 * True only between ACTION_DOWN and ACTION_UP; onDraw reads it to pick the background and text
	 * colour.
	 */
	boolean showBkg = false;
	private List<String> letter;

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public List<String> getLetter() {
		return letter;
	}

	public void setLetter(List<String> letter) {
		this.letter = letter;
		if (letter != null && letter.size() > 0) {
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (letter == null || letter.size() <= 0) {
			return;
		} else {
			if (showBkg) {
				setBackgroundResource(R.drawable.lib_letter_background);
			} else {
				setBackgroundColor(Color.TRANSPARENT);
			}
		}

		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal slot; its baseline sits two thirds down the slot and it is
		// centred across the width.
		float singleHeight = height / (float) letter.size();

		float textSize = getResources().getDimension(R.dimen.letter_size);

		for (int i = 0; i < letter.size(); i++) {

			paint.setColor(Color.TRANSPARENT);
			
			paint.setTextSize(textSize);
			if(showBkg) {
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.parseColor("#036eb8"));
			}
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			if (i == choose) {
				paint.setColor(Color.parseColor("#036eb8"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2.0F - paint.measureText(letter.get(i)) / 2.0F;
			float yPos = i * singleHeight + singleHeight * 2.0F / 3.0F;
			canvas.drawText(letter.get(i), xPos, yPos, paint);
			// Resetting clears the bold flag and colour so they do not carry over to the next
			// letter.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Maps the touch y to a slot: height 520 with 26 letters and y 130 gives 130 / 520 * 26 =
		// 6.5, so slot 6. letter must be set before any touch, since its size is read here for
		// every event.
		final int c = (int) (y / getHeight() * letter.size());

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// Only a changed, in-range slot is reported, so moving within one slot or past either
			// end sends nothing.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < letter.size()) {
					listener.onTouchingLetterChanged(letter.get(c));
					choose = c;
					invalidate();
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < letter.size()) {
					listener.onTouchingLetterChanged(letter.get(c));
					choose = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// 取消背景
			showBkg = false;
			if (listener != null) {
				listener.onTouchingLetterChanged(null);
			}
			choose = -1;
			invalidate();
			break;
		}
		// Consumes every event without calling super, so this view's onTouchEvent is not run from
		// here.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
}
