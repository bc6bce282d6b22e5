/*
 * Draws a weekly step chart: six light grey horizontal guide lines, seven vertical bars rising to
 * a baseline 58 px above the bottom, weekday labels under the bars and a single "10000" axis
 * label. setStepData stores the values and calls invalidate. onDraw then maps them to Y
 * coordinates through dealWithData and pads days without values to a fixed height. Bar color and
 * stroke width come from the SleepMainCensusView styled attributes, which only the two-argument
 * constructor reads.
 */
package com.soltetix.sunrise.datacount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.seedmornsunrise.R;

public class StepsCensusWeekView extends View{
	
	private float mBorderWidth ;  
	private int mBorderColor ;  
	private Paint paint;
	private float [] data;
	/**
	 * Starts as seven zeros, so before setStepData is called each bar is drawn at the zero-steps
	 * height rather than at the padding height used for null data.
	 */
	private float [] datatemp=new float[7];
	/**
	 * Reads no attributes, like the three-argument constructor, so bars keep color 0 (fully
	 * transparent) and stroke width 0.
	 */
	public StepsCensusWeekView(Context context ){
		super(context);
	}
	public StepsCensusWeekView(Context context ,AttributeSet attrs ){
		super(context, attrs); 
		TypedArray a = context.getTheme().obtainStyledAttributes ( attrs,  
				R.styleable.SleepMainCensusView, 0, 0);
		try {
			mBorderColor = a.getColor( R.styleable.SleepMainCensusView_border_color, 0 );
			mBorderWidth = a.getDimension( R.styleable.SleepMainCensusView_border_width, 0 );  
		} finally {
			// Recycling in finally returns the TypedArray to the pool even if reading an attribute
			// throws.
			a.recycle ();
		}
	}
	public StepsCensusWeekView(Context context ,AttributeSet attrs ,int defStyle ){
		super(context, attrs, defStyle);
	}
	// Converts step counts into Y coordinates; 12500 steps maps to the top of the chart area
	private float[] dealWithData(float [] datax,float we)
	{
		// Always sized 24, whatever the input length; entries past the input stay 0 until onDraw
		// pads them, and an input longer than 24 throws ArrayIndexOutOfBoundsException.
		float datatemp[]=new float[24];
		for(int i=0;i<datax.length;i++)
		{
			// With a view height of 460: 6250 steps gives (1-0.5)*400 = 200, and 0 steps gives
			// 400, two pixels above the 402 baseline.
			datatemp[i]=(1-datax[i]/12500)*(we-60);
		}
    	return datatemp;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float heiht=getHeight();
		float startWidth=45;
		float endWidth=getWidth();
		// Splits the area right of the 45 px margin into eight slots, with bars on boundaries 1 to
		// 7; a width of 845 gives 100 px slots and bars at x=145 to 745.
		float width=(endWidth-startWidth)/8;
		float demoheight=0;
		paint= new Paint();  
		paint.setColor( mBorderColor );
		paint.setStrokeJoin( Paint.Join.ROUND);
		paint.setStrokeWidth( mBorderWidth );
		paint.setAntiAlias(true); //去掉锯齿
		Paint paintline= new Paint();//添加几条横线
		paintline.setStrokeJoin( Paint.Join.ROUND);
		// Guide lines sit at 1 + k*demoheight for k = 0 to 4, so a height of 460 gives a band of
		// 76.5 px.
		demoheight=(heiht-1)/6;
		paintline.setColor(Color.parseColor("#CCCCCC"));
		canvas.drawLine(0, 1, getWidth(), 1, paintline);
		canvas.drawLine(20, demoheight+1, getWidth(), demoheight+1, paintline);
		canvas.drawLine(20, 2*demoheight+1, getWidth(), 2*demoheight+1, paintline);
		canvas.drawLine(20, 3*demoheight+1, getWidth(), 3*demoheight+1, paintline);
		canvas.drawLine(20, 4*demoheight+1, getWidth(), 4*demoheight+1, paintline);
		canvas.drawLine(0, heiht-58, getWidth(), heiht-58, paintline);
		if(datatemp!=null)
		{
			data=dealWithData(datatemp, heiht);
			for(int i=0;i<data.length;i++)
			{
				// Only indices past the supplied array are padded, to one band below the last
				// guide line (383.5 for a height of 460).
				if(i>=datatemp.length)
				data[i]= 5f*demoheight+1;
			}
		}
		else
		{
			data=new float[7];
			for(int i=0;i<data.length;i++)
			{
				data[i]= 5f*demoheight+1;
			}
		}
		// Only indices 0 to 6 are read; each bar runs from its mapped Y down to the baseline.
		canvas.drawLine(width+startWidth, data[0], width+startWidth, heiht-58, paint);
		canvas.drawLine(2*width+startWidth, data[1], 2*width+startWidth, heiht-58, paint);
		canvas.drawLine(3*width+startWidth, data[2], 3*width+startWidth, heiht-58, paint);
		canvas.drawLine(4*width+startWidth, data[3], 4*width+startWidth, heiht-58, paint);
		canvas.drawLine(5*width+startWidth, data[4], 5*width+startWidth, heiht-58, paint);
		canvas.drawLine(6*width+startWidth, data[5], 6*width+startWidth, heiht-58, paint);
		canvas.drawLine(7*width+startWidth, data[6], 7*width+startWidth, heiht-58, paint);
		Paint paintxt= new Paint();//绘制X轴文字
		paintxt.setAntiAlias(true);
		paintxt.setColor(Color.parseColor("#000000"));
		paintxt.setTextSize(30);
		// Each label starts 25 px left of its bar's x, because it uses an offset of 20 where the
		// bars use 45.
		canvas.drawText("周一", 20+width, heiht-20, paintxt);
		canvas.drawText("周二", 20+2*width, heiht-20, paintxt);
		canvas.drawText("周三", 20+3*width, heiht-20, paintxt);
		canvas.drawText("周四", 20+4*width, heiht-20, paintxt);
		canvas.drawText("周五", 20+5*width, heiht-20, paintxt);
		canvas.drawText("周六", 20+6*width, heiht-20, paintxt);
		canvas.drawText("周日", 20+7*width, heiht-20, paintxt);
		canvas.drawText("10000", 10, demoheight, paintxt);
	}
	public void setStepData(float[] datas)
	{
		// Both fields take the caller's array itself; passing null sends onDraw to the branch that
		// draws all seven bars at the padding height.
		data=datas;
		datatemp=datas;
		invalidate();
	}
	

}
