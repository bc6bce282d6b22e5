/*
 * Draws a seven-column weekly chart of sleep minutes. Each column has a vertical guide line and a
 * circle whose height shows the minutes. The minutes appear as h:mm text along the top, and
 * weekday labels run along the bottom, ending in today. setSleepData keeps the caller's minute
 * array and requests a redraw. Each onDraw rebuilds both the text and the pixel heights from that
 * array, so values are never converted twice. Color and stroke width come from styled attributes
 * only in the two-argument constructor; the other constructors leave both at zero.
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

public class SleepMainCensusView extends View {

	private Paint paint;
	private int mBorderColor;
	private float mBorderWidth;
	/**
	 * Pixel y positions of the seven circles once a draw has run; setSleepData briefly puts raw
	 * minutes here, which onDraw overwrites.
	 */
	private float[] data ;
	/**
	 * Raw minutes per column, index 0 leftmost; the default seven zeros draw as "0:00" with every
	 * circle on the baseline.
	 */
	private float[] datatemp={0,0,0,0,0,0,0,};
	
	public SleepMainCensusView(Context context) {
		super(context);
	}

	public SleepMainCensusView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 用来管理属性文件的取出操作的 管理类
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SleepMainCensusView, 0, 0);
		try {
			// Attribute index 0 is the color and index 1 the stroke width; both default to 0,
			// which is a transparent color.
			mBorderColor = typedArray.getColor(0, 0x0000);
			mBorderWidth = typedArray.getDimension(1, 0);
		} finally {
			typedArray.recycle();
		}
	}

	public SleepMainCensusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/*
	 * 将处理的数据传入，并进行转换成实际高度
	 * float[] preData 原始数据
	 * getHeight 视窗的高度
	 */
	private float[] dealWithData(float[] preData,float getHeight){
		// Seven slots whatever the input length; slots the input does not reach stay 0 here, and
		// onDraw then moves them to the baseline.
		float[] trueData={0f,0f,0f,0f,0f,0f,0f};
		for(int i=0;i<preData.length;i++){
			// 0 minutes lands on the baseline at height-60 and 720 minutes at y=0; with a height
			// of 460, 360 minutes gives (1-0.5)*400 = 200.
			trueData[i]=(1-(preData[i]/720))*(getHeight-60); //根据比例进行折算处理 720分钟换算
		}
		return trueData;
	}
	/*
	 * 将处理的数据传入，显示在视图中
	 * float[] datas 处理后的数据
	 */
	public void setSleepData(float[] datas){
		// Both fields share the caller's array; onDraw later replaces data with a new array of
		// heights, so datatemp keeps holding the minutes.
		data = datas;
		datatemp=datas;
		Log.e("set完据值:", "值为:"+data[0]);
		invalidate();
	}
	
	/*
	 * 将数据转换成 时间字符串数组保存
	 */
	private String[] dealWithTime(float[] data){
		int[] temp1=new int[7];
		int[] temp2=new int[7];
		String[] temp3={"","","","","","",""};
		for(int i=0;i<data.length;i++){
			// Hours are the floor of minutes/60 and the remainder is truncated to whole minutes,
			// so 485.5 gives 8 and 5, shown as "8:05" by the padding branch.
			temp1[i]=(int) Math.floor(data[i]/60);//小时
			temp2[i]=(int) (data[i]%60);//分钟
			if(temp2[i]>=0&&temp2[i]<10){
				temp3[i]=String.valueOf(temp1[i])+":"+"0"+String.valueOf(temp2[i]);//转换成字符串
			}else{
				temp3[i]=String.valueOf(temp1[i])+":"+String.valueOf(temp2[i]);//转换成字符串
			}
		}
		return temp3;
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
		
		// The bottom 60 pixels hold the weekday labels, so height-60 is the baseline for every
		// column.
		float heiht = this.getHeight();
		float startWidth=35f;
		float endWidth=this.getWidth()-35;
		// Columns sit 35 pixels in from each side with six equal gaps; a 400-pixel-wide view gives
		// (365-35)/6 = 55.
		float width=(endWidth-startWidth)/6;//横向间隔单位
		
		String[] sleepStringArray={"","","","","","",""};

		// Both read the minutes kept in datatemp, since data holds pixel heights after a draw.
		if (datatemp != null) {

			//保存时间值
			sleepStringArray=dealWithTime(datatemp);
			//保存转换后的数据值
			data = dealWithData(datatemp,heiht);
			
			for(int e=0;e<data.length;e++){//经过处理的相对高度
				// Only slots past the input are moved to the baseline; 720 minutes stays at the top.
				if(e>=datatemp.length){
					data[e]=heiht-60;
				}
			}
			
			Log.e("处理完数据值:", "值为:"+data[0]);
		} else {//没有数据时		
			// Seven baseline heights, so the circle drawing below can read indices 0 to 6.
			data=new float[7];
			for(int j=0;j<data.length;j++){
				data[j]=heiht-60;
			}
			Log.e("空时,处理完数据值:", "值为:"+data[0]);
		}
		
		//w 间隔点的位置 h间隔点对应的高度
		canvas.drawLine(startWidth, 45, startWidth, heiht - 60, paint);
		canvas.drawLine(width + startWidth, 45, width + startWidth, heiht - 60,paint);
		canvas.drawLine(2 * width + startWidth, 45, 2 * width + startWidth, heiht - 60,paint);
		canvas.drawLine(3 * width + startWidth, 45, 3 * width + startWidth, heiht - 60,paint);
		canvas.drawLine(4 * width + startWidth, 45, 4 * width + startWidth, heiht - 60,paint);
		canvas.drawLine(5 * width + startWidth, 45, 5 * width + startWidth, heiht - 60,paint);
		canvas.drawLine(endWidth, 45, endWidth, heiht - 60, paint);

		// 绘制终点
		canvas.drawCircle(startWidth, data[0], 15, paint);
		canvas.drawCircle(width + startWidth, data[1], 15, paint);
		canvas.drawCircle(2 * width + startWidth, data[2], 15, paint);
		canvas.drawCircle(3 * width + startWidth, data[3], 15, paint);
		canvas.drawCircle(4 * width + startWidth, data[4], 15, paint);
		canvas.drawCircle(5 * width + startWidth, data[5], 15, paint);
		canvas.drawCircle(endWidth, data[6], 15, paint);

		paint.setTextSize(25);
		// Stays 0 if dayForWeek throws; then neither "今天" nor any weekday label is drawn, as no
		// case matches 0.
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
        // Case n writes the six weekdays ending with the one before weekday n, counting Monday as
        // 1; case 3 ends with 周二, the day before a Wednesday. Labels start at k*width, 35 pixels
        // left of each column line.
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
		//显示睡眠的分钟数据
		canvas.drawText(sleepStringArray[0],0,25,paint);
		canvas.drawText(sleepStringArray[1], width, 25, paint);
		canvas.drawText(sleepStringArray[2], 2*width, 25, paint);
		canvas.drawText(sleepStringArray[3], 3*width,25, paint);
		canvas.drawText(sleepStringArray[4], 4*width,25, paint);
		canvas.drawText(sleepStringArray[5], 5*width,25, paint);
		canvas.drawText(sleepStringArray[6],endWidth-45,25, paint);
	}

}
