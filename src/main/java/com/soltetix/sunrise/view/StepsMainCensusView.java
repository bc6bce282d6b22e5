/*
 * Draws a seven-column weekly bar chart of step counts: each bar rises from a baseline dot, its
 * count is written above it, and weekday labels run along the bottom ending in today. setStepData
 * stores the raw counts and clears the times flag. The next onDraw converts them once to pixel
 * heights and sets the flag again, and later draws reuse those heights until new data arrives. Raw
 * counts stay in datatemp for the text, while data holds heights after conversion. Color and
 * stroke width are read only by the two-argument constructor.
 */
package com.soltetix.sunrise.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StepsMainCensusView extends View {

	private Paint paint;
	private int mBorderColor;
	private float mBorderWidth;
	/**
	 * Null until data is set or the first draw fills it with baseline heights; after a conversion
	 * it holds pixel y values, not counts.
	 */
	private float[] data;
	/**
	 * Raw step counts shown above the bars; the default seven zeros draw as "0".
	 */
	private float[] datatemp={0,0,0,0,0,0,0,};
	// 为 false 时表示新数据尚未换算成高度
	private boolean times=true;
	
	public StepsMainCensusView(Context context) {
		super(context);
	}

	public StepsMainCensusView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 用来管理属性文件的取出操作的 管理类
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SleepMainCensusView, 0, 0);
		try {
			mBorderColor = typedArray.getColor(0, 0x0000);
			mBorderWidth = typedArray.getDimension(1, 0);
		} finally {
			typedArray.recycle();
		}
	}

	public StepsMainCensusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * 将处理的数据传入，并进行转换成实际高度
	 * float[] preData 原始数据
	 * getHeight 视窗的高度
	 */
	private float[] dealWithData(float[] preData,float getHeight){
		// Seven slots whatever the input length; onDraw moves the slots the input does not reach
		// to the baseline.
		float[] trueData={0f,0f,0f,0f,0f,0f,0f,};
		for(int i=0;i<preData.length;i++){
			// 10000 steps or more maps to y=35, leaving room for the count above the bar, and 0
			// steps to the baseline at height-60. With a height of 460, 5000 steps gives 217.5.
			trueData[i]=(1-(Math.min(preData[i],10000)/10000))*(getHeight-95)+35; //根据比例进行折算处理 10000步为换算
		}
		return trueData;
	}
	/*
	 * 将处理的数据传入，显示在视图中
	 * float[] datas 处理后的数据
	 */
	public void setStepData(float[] datas){
		// Both fields point at the caller's array; onDraw later replaces data with a new array of
		// heights, so datatemp still holds the counts.
		data = datas;
		datatemp=datas;
		times=false;
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();  
		Log.e("set完据值:", "值为:"+data[0]);
	}

	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 创建带属性的颜料
		paint = new Paint();
		paint.setColor(mBorderColor);
		paint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(mBorderWidth);
		paint.setAntiAlias(true);
		
		float heiht = this.getHeight();
		float startWidth=35f;
		float endWidth=this.getWidth()-35;
		float width=(endWidth-startWidth)/6;//横向间隔单位

		if (data != null) {

			//保存转换后的数据值
			if(times==false){
				times=true;
				data = dealWithData(data,heiht);
				for(int e=0;e<data.length;e++){//经过处理的相对高度
					// Slots past the input length go to the baseline, so they draw as empty bars.
					if(e>=datatemp.length){
						data[e]=heiht-60;
					}
				}
			}

		} else {//没有数据时		
			// With no data yet, seven baseline heights give zero-length bars, and the flag stays
			// true, so they are kept until setStepData.
			data=new float[7];
			for(int j=0;j<data.length;j++){
				data[j]=heiht-60;
			}
		}
		
		//w 间隔点的位置 h间隔点对应的高度
		canvas.drawLine(startWidth, data[0], startWidth, heiht - 60, paint);
		canvas.drawLine(width + startWidth, data[1], width + startWidth, heiht - 60,paint);
		canvas.drawLine(2 * width + startWidth, data[2], 2 * width + startWidth, heiht - 60,paint);
		canvas.drawLine(3 * width + startWidth, data[3], 3 * width + startWidth, heiht - 60,paint);
		canvas.drawLine(4 * width + startWidth, data[4], 4 * width + startWidth, heiht - 60,paint);
		canvas.drawLine(5 * width + startWidth, data[5], 5 * width + startWidth, heiht - 60,paint);
		canvas.drawLine(endWidth, data[6], endWidth, heiht - 60, paint);
		
		Log.e("绘制七条线:","3值为:"+data[3]+"4值为:"+data[4]);
		

		// 绘制终点
		canvas.drawCircle(startWidth, heiht - 60, 10, paint);
		canvas.drawCircle(width + startWidth, heiht - 60, 10, paint);
		canvas.drawCircle(2 * width + startWidth, heiht - 60, 10, paint);
		canvas.drawCircle(3 * width + startWidth, heiht - 60, 10, paint);
		canvas.drawCircle(4 * width + startWidth, heiht - 60, 10, paint);
		canvas.drawCircle(5 * width + startWidth, heiht - 60, 10, paint);
		canvas.drawCircle(endWidth, heiht - 60, 10, paint);

		paint.setTextSize(25);
		// Stays 0 if dayForWeek throws; then "今天" and every weekday label are skipped, as no case
		// matches 0.
		int dayForWeek=0;
        //日期格式化  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        //调用Format方法格式化日期  
        String format = sdf.format(new Date()); 
		try {
			dayForWeek = JsonUtil.dayForWeek(format);
	        canvas.drawText("今天",
	        		endWidth-45,heiht-15, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Case n labels the first six columns with the six weekdays before weekday n, counting
        // Monday as 1; with 5, a Friday, they run from 周六 through 周四.
        switch (dayForWeek){
        case 1: 
    		canvas.drawText("周二", 0, heiht-15, paint);
    		canvas.drawText("周三", width, heiht-15, paint);
    		canvas.drawText("周四", 2*width, heiht-15, paint);
    		canvas.drawText("周五", 3*width, heiht-15, paint);
    		canvas.drawText("周六", 4*width, heiht-15, paint);
    		canvas.drawText("周日", 5*width, heiht-15, paint);
    		break;
        case 2:
    		canvas.drawText("周三", 0, heiht-15, paint);
    		canvas.drawText("周四", width, heiht-15, paint);
    		canvas.drawText("周五", 2*width, heiht-15, paint);
    		canvas.drawText("周六", 3*width, heiht-15, paint);
    		canvas.drawText("周日", 4*width, heiht-15, paint);
    		canvas.drawText("周一", 5*width, heiht-15, paint);
    		break;
        case 3:
    		canvas.drawText("周四", 0, heiht-15, paint);
    		canvas.drawText("周五", width, heiht-15, paint);
    		canvas.drawText("周六", 2*width, heiht-15, paint);
    		canvas.drawText("周日", 3*width, heiht-15, paint);
    		canvas.drawText("周一", 4*width, heiht-15, paint);
    		canvas.drawText("周二", 5*width, heiht-15, paint);
    		break;
        case 4:
    		canvas.drawText("周五", 0, heiht-15, paint);
    		canvas.drawText("周六", width, heiht-15, paint);
    		canvas.drawText("周日", 2*width, heiht-15, paint);
    		canvas.drawText("周一", 3*width, heiht-15, paint);
    		canvas.drawText("周二", 4*width, heiht-15, paint);
    		canvas.drawText("周三", 5*width, heiht-15, paint);
    		break;
        case 5:
    		canvas.drawText("周六", 0, heiht-15, paint);
    		canvas.drawText("周日", width, heiht-15, paint);
    		canvas.drawText("周一", 2*width, heiht-15, paint);
    		canvas.drawText("周二", 3*width, heiht-15, paint);
    		canvas.drawText("周三", 4*width, heiht-15, paint);
    		canvas.drawText("周四", 5*width, heiht-15, paint);
    		break;
        	case 6:
        		canvas.drawText("周日", 0, heiht-15, paint);
        		canvas.drawText("周一", width, heiht-15, paint);
        		canvas.drawText("周二", 2*width, heiht-15, paint);
        		canvas.drawText("周三", 3*width, heiht-15, paint);
        		canvas.drawText("周四", 4*width, heiht-15, paint);
        		canvas.drawText("周五", 5*width, heiht-15, paint);
        	break;
        	case 7:
        		canvas.drawText("周一", 0, heiht-15, paint);
        		canvas.drawText("周二", width, heiht-15, paint);
        		canvas.drawText("周三", 2*width, heiht-15, paint);
        		canvas.drawText("周四", 3*width, heiht-15, paint);
        		canvas.drawText("周五", 4*width, heiht-15, paint);
        		canvas.drawText("周六", 5*width, heiht-15, paint);
        	break;
        }
		//显示步数数据
		canvas.drawText(String.valueOf((int)datatemp[0]),0,data[0]-10,paint);
		canvas.drawText(String.valueOf((int)datatemp[1]), width, data[1]-10, paint);
		canvas.drawText(String.valueOf((int)datatemp[2]), 2*width, data[2]-10, paint);
		canvas.drawText(String.valueOf((int)datatemp[3]), 3*width,data[3]-10, paint);
		canvas.drawText(String.valueOf((int)datatemp[4]), 4*width,data[4]-10, paint);
		canvas.drawText(String.valueOf((int)datatemp[5]), 5*width,data[5]-10, paint);
		canvas.drawText(String.valueOf((int)datatemp[6]),endWidth-45,data[6]-10, paint);
	}

}
