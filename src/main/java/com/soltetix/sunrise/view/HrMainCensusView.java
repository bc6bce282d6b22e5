/*
 * Draws a seven-point line chart of values scaled so that 300 reaches the top. setHrData or
 * setData stores the raw array and calls invalidate. onDraw then converts it with dealWithData
 * into y coordinates and draws a stem, a dot and a connecting segment for each point, followed by
 * axis labels and the raw value above each dot. Border color and stroke width come from the
 * two-argument constructor's styled attributes; the other constructors leave both at zero. The
 * value labels read datatemp, which only setHrData updates.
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

/**
 * 心率自定义控件
 */
public class HrMainCensusView extends View {

    /**
     * Color and stroke width for every line, dot and text; only the two-argument constructor fills
     * them, from attribute indices 0 and 1.
     */
    private int mBorderColor ;
    private float mBorderWidth ;
    private  Paint paint  ;
    private  float []data;
    /**
     * Raw values printed as number labels; it starts as seven zeros so onDraw can label points
     * before any data arrives.
     */
    private  float  [] datatemp={0,0,0,0,0,0,0};
    public HrMainCensusView(Context context) {
        super(context);

    }
    public HrMainCensusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SleepMainCensusView, 0, 0
        );

        try {
            mBorderColor = ta.getColor(0,0);
            mBorderWidth = ta.getDimension(1,0);
        } finally {
            // Recycling in finally releases the TypedArray even when a read throws.
            ta.recycle();
        }

    }
    public HrMainCensusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把数值换算成纵坐标，300 对应顶部
     */
    private float [] dealWithData( float [] preData, float getHeight){
        // The result always has seven slots; positions past the input length stay 0, and onDraw
        // later moves those to the baseline.
        float [] trueData = {0,0,0,0,0,0,0};
        for (int i = 0; i <preData.length ; i++) {
            // Example: a height of 360 leaves 300 px of plot, so a value of 150 gives (1 - 0.5) *
            // 300 = 150, and a value of 0 gives 300, the baseline.
            trueData[i] = (1 - preData[i]/300)*(getHeight-60);
        }
        return  trueData;
    }

    public void setHrData(float [] datas){
        this.data = datas;
        // data and datatemp refer to the same array, so the plot and its labels stay in step.
        datatemp =datas;
        // Reads data[0], so the array must be non-null and hold at least one element.
        Log.e("set完据值:","值为:"+data[0]);
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float heiht = getHeight();
        float width = getWidth();
        float startWidth = 35;
        float endWidth = width - 35;
        // There are six gaps between seven columns: with a width of 430, the columns sit at 35,
        // 95, … 395 px, 60 px apart.
        float witdh = (endWidth-startWidth)/6;

        int upheight = 15;        //间距距离
        int heightup = 65;
        int timeSize = 20;
        int circleRadius = 12;
        int textdown = 10;
        // A fresh Paint on each draw discards the text size set later in this method; the lint
        // suppression covers this allocation.
        paint = new Paint();
        paint.setColor(mBorderColor);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mBorderWidth);
        paint.setAntiAlias(true);

        // 换算后的坐标只在本次绘制中使用，原始数值保持不变
        float[] data;
        // The local data holds y coordinates only; a y of 0 is moved to height - 60, where a value
        // of 0 lands.
        if(this.data!=null){
        data = dealWithData(this.data,heiht);
            for (int i = 0; i < data.length; i++) {
                if(data[i]==0)
                    data[i]=heiht-60;
            }
            Log.e("处理完数据值:","值为:"+data[0]);

        }else{
            // With no data, all seven points sit on the baseline.
            data = new float[7];
            for (int i = 0; i <data.length ; i++) {
                data[i]=heiht-60;
            }
            Log.e("空时,处理完数据值:","值为:"+data[0]);
        }


        // Each point is drawn upheight (15 px) below its coordinate, and these stems run from
        // there down toward the axis area.
        canvas.drawLine(startWidth,upheight+ data[0],startWidth,heiht-heightup,paint);
        canvas.drawLine(witdh+startWidth,data[1]+upheight,witdh+startWidth,heiht-heightup,paint);
        canvas.drawLine(2*witdh+startWidth,data[2]+upheight,2*witdh+startWidth,heiht-heightup,paint);
        canvas.drawLine(3*witdh+startWidth,data[3]+upheight,3*witdh+startWidth,heiht-heightup,paint);
        canvas.drawLine(4*witdh+startWidth,data[4]+upheight,4*witdh+startWidth,heiht-heightup,paint);
        canvas.drawLine(5*witdh+startWidth,data[5]+upheight,5*witdh+startWidth,heiht-heightup,paint);
        canvas.drawLine(endWidth,data[6]+upheight,endWidth,heiht-60,paint);
        canvas.drawCircle(startWidth,data[0]+upheight,circleRadius,paint);
        canvas.drawCircle(witdh+startWidth,data[1]+upheight,circleRadius,paint);
        canvas.drawCircle(2*witdh+startWidth,data[2]+upheight,circleRadius,paint);
        canvas.drawCircle(3*witdh+startWidth,data[3]+upheight,circleRadius,paint);
        canvas.drawCircle(4*witdh+startWidth,data[4]+upheight,circleRadius,paint);
        canvas.drawCircle(5*witdh+startWidth,data[5]+upheight,circleRadius,paint);
        canvas.drawCircle(endWidth,data[6]+upheight,circleRadius,paint);

        paint.setTextSize(timeSize);
        // These segments join consecutive points; the text size set just above applies to the
        // labels that follow.
        canvas.drawLine(startWidth,upheight+data[0],witdh+startWidth,upheight+data[1],paint);
        canvas.drawLine(witdh+startWidth,data[1]+upheight,2*witdh+startWidth,data[2]+upheight,paint);
        canvas.drawLine(2*witdh+startWidth,data[2]+upheight,3*witdh+startWidth,data[3]+upheight,paint);
        canvas.drawLine(3*witdh+startWidth,data[3]+upheight,4*witdh+startWidth,data[4]+upheight,paint);
        canvas.drawLine(4*witdh+startWidth,data[4]+upheight,5*witdh+startWidth,data[5]+upheight,paint);
        canvas.drawLine(5*witdh+startWidth,data[5]+upheight,endWidth,data[6]+upheight,paint);


        // Axis labels sit at height - 15; the middle numbers are nudged 2 px left of their
        // columns.
        canvas.drawText("7分钟前",0,heiht-upheight,paint);
        canvas.drawText("6",witdh+startWidth-2,heiht-upheight,paint);
        canvas.drawText("5",2*witdh+startWidth-2,heiht-upheight,paint);
        canvas.drawText("4",3*witdh+startWidth-2,heiht-upheight,paint);
        canvas.drawText("3",4*witdh+startWidth-2,heiht-upheight,paint);
        canvas.drawText("2",5*witdh+startWidth-2,heiht-upheight,paint);
        canvas.drawText("上1分钟",endWidth-55,heiht-upheight,paint);

        // Labels print the raw values truncated to int, 10 px above the unshifted coordinate,
        // which keeps them clear of the dot drawn 15 px lower.
        canvas.drawText(String.valueOf((int)datatemp[0]),upheight,data[0]-textdown,paint);
        canvas.drawText(String.valueOf((int)datatemp[1]),upheight+witdh,data[1]-textdown,paint);
        canvas.drawText(String.valueOf((int)datatemp[2]),upheight+2*witdh,data[2]-textdown,paint);
        canvas.drawText(String.valueOf((int)datatemp[3]),upheight+3*witdh,data[3]-textdown,paint);
        canvas.drawText(String.valueOf((int)datatemp[4]),upheight+4*witdh,data[4]-textdown,paint);
        canvas.drawText(String.valueOf((int)datatemp[5]),upheight+5*witdh,data[5]-textdown,paint);
        canvas.drawText(String.valueOf((int)datatemp[6]),endWidth-30,data[6]-textdown,paint);
    }

    /**
     * Replaces only the plotted values; the labels keep datatemp from the last setHrData call or
     * the initial zeros.
     */
    public void setData(float[] data) {
        this.data = data;
        invalidate();
    }
}
