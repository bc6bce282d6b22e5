/*
 * Draws a six-bar chart of values scaled so that 400 reaches the top. setKllData or setData stores
 * the raw array and calls invalidate. onDraw then turns the array into bar tops with dealWithData
 * and draws seven vertical grid lines with a baseline, orange bars, hour labels and the raw value
 * above each bar. The grid uses the styled color and width from the two-argument constructor,
 * while bars and text use a fixed orange. The labels read datatemp, which only setKllData updates.
 */
package com.soltetix.sunrise.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.example.seedmornsunrise.R;

/**
 * 卡路里自定义控件
 */
public class KllMainCensusView extends View {

    private int mBorderColor ;
    private float mBorderWidth ;
    private Paint paint  ;
    private float []data;

    /**
     * Raw values for the number labels; only indices 0 to 5 are read.
     */
    private  float  [] datatemp={0,0,0,0,0,0,0};
    public KllMainCensusView(Context context) {
        super(context);

    }
    public KllMainCensusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SleepMainCensusView, 0, 0
        );

        try {
            // A missing attribute falls back to transparent, so the grid stays invisible unless a
            // color is given.
            mBorderColor = ta.getColor(0,Color.TRANSPARENT);
            mBorderWidth = ta.getDimension(1,0);
        } finally {
            ta.recycle();
        }

    }
    public KllMainCensusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setKllData(float [] datas){
        this.data= datas;
        // Shares the array with data, so the bars and their labels stay in step.
        datatemp=datas;
        invalidate();
    }
    /**
     * 把数值换算成纵坐标，400 对应顶部
     */
    private float [] dealWithData( float [] preData, float getHeight){
        // Always seven slots; entries past the input length stay 0 until onDraw overrides them.
        float [] trueData = {0,0,0,0,0,0,0};
        for (int i = 0; i <preData.length ; i++) {
            // Example: a height of 460 leaves 400 px, so a value of 100 gives (1 - 0.25) * 400 =
            // 300, a bar top 300 px down and a bar 100 px tall.
            trueData[i] = (1 - preData[i]/400)*(getHeight-60);
        }
        return  trueData;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint= new Paint();
        paint.setColor(mBorderColor);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mBorderWidth);
        paint.setAntiAlias(true);
        float heiht = getHeight();
        float width = getWidth();
        float statWdith = 35;
        float endWidth = width - 35;
        // With a width of 395, endWidth is 360 and each column is (360 - 35) / 6 ≈ 54.2 px wide.
        float witdh = (endWidth-statWdith)/6;

        // 换算后的坐标只在本次绘制中使用，原始数值保持不变
        float[] data;
        if(this.data!=null){
            data= dealWithData(this.data,heiht);
            for (int i = 0; i <data.length ; i++) {
                // Slots past the input length are forced to the baseline and so draw zero-height
                // bars; a computed 0 for a real value is kept as the top edge.
                if(i>=this.data.length)
                    data[i]=heiht-60;
            }
            Log.e("处理完数据值:","值为:"+data[0]);
        }else{
             // Six slots are enough because only bars 0 to 5 are drawn.
             data = new float[6];
            for (int i = 0; i <data.length ; i++) {
                data[i]=heiht-60;
            }
            Log.e("空时,处理完数据值:","值为:"+data[0]);
        }

        // The grid lines run from the top edge down to the baseline at height - 60.
        canvas.drawLine(statWdith,0,statWdith,heiht-60,paint);
        canvas.drawLine(witdh+statWdith,0,witdh+statWdith,heiht-60,paint);
        canvas.drawLine(2*witdh+statWdith,0,2*witdh+statWdith,heiht-60,paint);
        canvas.drawLine(3*witdh+statWdith,0,3*witdh+statWdith,heiht-60,paint);
        canvas.drawLine(4*witdh+statWdith,0,4*witdh+statWdith,heiht-60,paint);
        canvas.drawLine(5*witdh+statWdith,0,5*witdh+statWdith,heiht-60,paint);
        canvas.drawLine(endWidth,0,endWidth,heiht-60,paint);
        canvas.drawLine(statWdith,heiht-60,endWidth,heiht-60,paint);//底部直线

        // The color switches after the grid, so only the bars and text are orange; FILL makes the
        // rectangles solid.
        paint.setColor(Color.parseColor("#ffb614"));
        paint.setStyle(Paint.Style.FILL);
        // Bar i spans columns i to i + 1, inset 2 px on each side, from its coordinate down to the
        // baseline.
        canvas.drawRect(statWdith+2,data[0],witdh+statWdith-2,heiht-60,paint);
        canvas.drawRect(witdh+statWdith+2,data[1],2*witdh+statWdith-2,heiht-60,paint);
        canvas.drawRect(2*witdh+statWdith+2,data[2],3*witdh+statWdith-2,heiht-60,paint);
        canvas.drawRect(3*witdh+statWdith+2,data[3],4*witdh+statWdith-2,heiht-60,paint);
        canvas.drawRect(4*witdh+statWdith+2,data[4],5*witdh+statWdith-2,heiht-60,paint);
        canvas.drawRect(5*witdh+statWdith+2,data[5],6*witdh+statWdith-2,heiht-60,paint);

        paint.setTextSize(24);
        canvas.drawText("6小时前",35,heiht-15,paint);
        canvas.drawText("5",65+witdh,heiht-15,paint);
        canvas.drawText("4",65+2*witdh,heiht-15,paint);
        canvas.drawText("3",65+3*witdh,heiht-15,paint);
        canvas.drawText("2",65+4*witdh,heiht-15,paint);
        canvas.drawText("1小时前",35+5*witdh,heiht-15,paint);

        // Values are truncated to int and printed 10 px above each bar top.
        canvas.drawText(String.valueOf((int)datatemp[0]),65,data[0]-10,paint);
        canvas.drawText(String.valueOf((int)datatemp[1]),65+witdh,data[1]-10,paint);
        canvas.drawText(String.valueOf((int)datatemp[2]),65+2*witdh,data[2]-10,paint);
        canvas.drawText(String.valueOf((int)datatemp[3]),65+3*witdh,data[3]-10,paint);
        canvas.drawText(String.valueOf((int)datatemp[4]),65+4*witdh,data[4]-10,paint);
        canvas.drawText(String.valueOf((int)datatemp[5]),65+5*witdh,data[5]-10,paint);
    }

    /**
     * Replaces only the bar heights; the labels keep datatemp from the last setKllData call or the
     * initial zeros.
     */
    public void setData(float[] data) {
        this.data = data;
        invalidate();
    }
}
