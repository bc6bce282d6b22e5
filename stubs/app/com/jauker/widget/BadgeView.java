/*
 * Stand-in for the third-party badge widget com.jauker.widget.BadgeView, which no registry serves:
 * written from the app's calls alone. A TextView that shows a count in a round mark on the
 * top-right corner of the view given to setTargetView; a count of 0 hides it.
 */
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		GradientDrawable round = new GradientDrawable();
		round.setShape(GradientDrawable.OVAL);
		round.setColor(Color.RED);
		setBackground(round);
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setVisibility(View.GONE);
	}

	/** Puts the target and this badge in one frame where the target stood. */
	public void setTargetView(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(getContext());
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
