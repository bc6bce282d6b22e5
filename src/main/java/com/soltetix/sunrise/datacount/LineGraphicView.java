/*
 * Custom view that draws the given values as a polyline spread evenly across its width, with a dot
 * at each point, over a gray baseline along the bottom edge. setData stores the values and the
 * axis range and then invalidates; onDraw maps each value to a y coordinate through yOf.
 */
package com.soltetix.sunrise.datacount;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.seedmornsunrise.R;

import java.util.ArrayList;

/**
 * 折线图：按顺序把各个值连成一条线，纵轴从minValue到maxValue
 */
public class LineGraphicView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayList<Double> mValues = new ArrayList<Double>();
	private int mMaxValue;
	private int mMinValue;

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param values 依次画出的值，可以为空
	 * @param maxValue 纵轴顶端的值
	 * @param minValue 纵轴底端的值
	 */
	public void setData(ArrayList<Double> values, int maxValue, int minValue) {
		mValues = values;
		mMaxValue = maxValue;
		mMinValue = minValue;
		invalidate();
	}

	/** 值在图中的纵坐标，超出纵轴范围的画在边上 */
	private float yOf(double value) {
		double v = Math.max(mMinValue, Math.min(mMaxValue, value));
		// Height 200, min 0, max 100 and value 25 give 200 - 25 * 200 / 100 = 150; a value of 130
		// is clamped to 100 first and lands at y 0, the top edge.
		return (float) (getHeight() - (v - mMinValue) * getHeight() / (mMaxValue - mMinValue));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		mPaint.setColor(getResources().getColor(R.color.Line_gray01));
		mPaint.setStrokeWidth(density);
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
		// The baseline is drawn even here; skipping the rest when the range is empty also keeps
		// yOf from dividing by zero.
		if (mValues.isEmpty() || mMaxValue <= mMinValue) {
			return;
		}
		mPaint.setColor(getResources().getColor(R.color.background_orange));
		mPaint.setStrokeWidth(2 * density);
		// With a single value step is 0 and only one dot at x 0 is drawn; five values on a 400 px
		// wide view give step 100, so points sit at x 0, 100, 200, 300 and 400.
		float step = mValues.size() > 1 ? getWidth() / (float) (mValues.size() - 1) : 0;
		float lastX = 0;
		float lastY = yOf(mValues.get(0));
		canvas.drawCircle(lastX, lastY, 2 * density, mPaint);
		for (int i = 1; i < mValues.size(); i++) {
			float x = i * step;
			float y = yOf(mValues.get(i));
			canvas.drawLine(lastX, lastY, x, y, mPaint);
			canvas.drawCircle(x, y, 2 * density, mPaint);
			lastX = x;
			lastY = y;
		}
	}
}
