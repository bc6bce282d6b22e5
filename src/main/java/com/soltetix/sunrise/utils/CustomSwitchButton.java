/*
 * Draws an on/off switch as a pill with a round knob and routes taps to a listener that decides
 * whether to switch. Two fields hold its state: isOpened tells performClick which way a tap asks
 * to go, and state tells onDraw which way to paint. toggleSwitch sets both together, while
 * setOpened and refreshState each set only one.
 */
package com.soltetix.sunrise.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.seedmornsunrise.R;

/**
 * 开关按钮：点击只通知监听者，由监听者调用toggleSwitch确认切换。
 * 与电路开关一样，"断开"(opened)是关，"闭合"是开。
 */
public class CustomSwitchButton extends View {

	/** refreshState的状态：1 画成关，4 画成开 */
	public static final int STATE_OFF = 1;
	public static final int STATE_ON = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean isOpened = true;
	/**
	 * Starts drawn as off, which matches isOpened being true.
	 */
	private int state = STATE_OFF;
	private OnStateChangedListener listener;

	public interface OnStateChangedListener {
		void toggleToOn(View v);

		void toggleToOff(View v);
	}

	public CustomSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	/** 设置开关是否断开（关），不通知监听者 */
	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}

	/** 按给定的状态重画 */
	public void refreshState(int newState) {
		state = newState;
		invalidate();
	}

	/** 确认切换到开或关 */
	public void toggleSwitch(boolean on) {
		isOpened = !on;
		refreshState(on ? STATE_ON : STATE_OFF);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (listener == null) {
			// With no listener, a tap switches at once: when opened (off) it passes true and turns
			// on, and when closed it passes false and turns off.
			toggleSwitch(isOpened);
		} else if (isOpened) {
			listener.toggleToOn(this);
		} else {
			listener.toggleToOff(this);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 x 28 dp, which is 104 x 56 px at density 2, unless the parent's spec limits
		// it.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean drawOn = state == STATE_ON;
		float h = getHeight();
		float w = getWidth();
		paint.setColor(getResources().getColor(drawOn ? R.color.background_orange : R.color.Line_gray01));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(getResources().getColor(R.color.white));
		// The knob sits flush with the left end when off and the right end when on. With w 104 and
		// h 56, its center is at x 28 or 76 and its radius is 25, leaving a 3 px colored rim.
		float cx = drawOn ? w - h / 2 : h / 2;
		canvas.drawCircle(cx, h / 2, h / 2 - 3, paint);
	}
}
