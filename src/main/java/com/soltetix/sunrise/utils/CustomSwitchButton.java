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
 * 开关按钮：点击只通知监听者，由监听者调用toggleSwitch确认切换
 */
public class CustomSwitchButton extends View {

	/** refreshState的状态：1 画成打开，4 画成关闭 */
	public static final int STATE_OPENED = 1;
	public static final int STATE_CLOSED = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean isOpened = false;
	private int state = STATE_CLOSED;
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

	/** 设置开关状态，不通知监听者 */
	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}

	/** 按给定的状态重画 */
	public void refreshState(int newState) {
		state = newState;
		invalidate();
	}

	/** 确认切换到打开或关闭 */
	public void toggleSwitch(boolean open) {
		isOpened = open;
		refreshState(open ? STATE_OPENED : STATE_CLOSED);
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
			toggleSwitch(!isOpened);
		} else if (isOpened) {
			listener.toggleToOff(this);
		} else {
			listener.toggleToOn(this);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean drawOpen = state == STATE_OPENED;
		float h = getHeight();
		float w = getWidth();
		paint.setColor(getResources().getColor(drawOpen ? R.color.background_orange : R.color.Line_gray01));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(getResources().getColor(R.color.white));
		float cx = drawOpen ? w - h / 2 : h / 2;
		canvas.drawCircle(cx, h / 2, h / 2 - 3, paint);
	}
}
