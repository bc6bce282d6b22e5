/*
 * A vertical wheel picker. setData sets the list and the centered index; touch moves shift that
 * index by whole rows, while mMoveLen keeps the leftover offset; and onDraw paints up to five rows
 * around the center, shifted by that offset. Lifting the finger snaps back to the row and reports
 * its text.
 */
package com.soltetix.sunrise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.seedmornsunrise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择器：中间一行是选中的文字，上下各显示两行，手指上下拖动换行，抬起时通知选中的文字
 */
public class PickerView extends View {

	private static final int SHOWN_ABOVE_AND_BELOW = 2;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 每行的高度，像素 */
	private final float mItemHeight;
	private final float mTextSize;
	private float mLastDownY;
	/** 手指拖动还未换行的距离 */
	private float mMoveLen = 0;
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mTextSize = 20 * density;
		// At density 2 the text is 40 px and each row is 64 px.
		mItemHeight = mTextSize * 1.6f;
		mPaint.setTextAlign(Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * @param datas 显示的文字
	 * @param selected 初始选中的下标，超出范围时取最近的一端
	 */
	public void setData(List<String> datas, int selected) {
		mDataList = datas;
		// Clamps the index into 0..size-1; an empty list gives 0, which both onDraw and ACTION_UP
		// guard against.
		mCurrentSelected = Math.max(0, Math.min(selected, datas.size() - 1));
		mMoveLen = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds the distance since the last event, so mMoveLen is the drag not yet turned into
			// row changes.
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// 向下拖动显示前面的行，向上拖动显示后面的行
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Drops the partial offset so the selected row is drawn centered again.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view is five rows tall, which is 320 px with 64 px rows, unless the parent's spec
		// limits it.
		int height = (int) (mItemHeight * (SHOWN_ABOVE_AND_BELOW * 2 + 1));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f + mMoveLen;
		for (int i = -SHOWN_ABOVE_AND_BELOW; i <= SHOWN_ABOVE_AND_BELOW; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			boolean selected = i == 0;
			mPaint.setTextSize(selected ? mTextSize : mTextSize * 0.7f);
			mPaint.setColor(getResources().getColor(
					selected ? R.color.picture_orange01 : R.color.backgroundcolor_text_gray02));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// drawText takes a baseline, and ascent is negative, so this centers each line's
			// glyphs on its row.
			float baseline = centerY + i * mItemHeight - (fm.ascent + fm.descent) / 2;
			canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
		}
	}
}
