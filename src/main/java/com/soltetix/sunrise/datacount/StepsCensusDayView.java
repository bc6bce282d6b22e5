/*
 * Draws a 24-column bar chart of step values. setStepData stores the array and clears the times
 * flag, and the next onDraw scales the values once into y coordinates against a maximum of 12500
 * and keeps them. Later draws reuse those stored coordinates, so they match the height at the draw
 * that converted them. Bars run from each value down to the sixth grid line, with hour labels 0,
 * 12 and 24/h along the bottom and step labels on the left.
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

public class StepsCensusDayView extends View {

    private Paint paint;//画笔
    private float[] data;
    /**
     * True while data holds converted y coordinates, and false right after setStepData, when data
     * still holds raw values.
     */
    private boolean times = true;
    /**
     * Keeps the raw array so that onDraw can tell how many slots the caller filled.
     */
    private float[] datatemp = new float[24];
    private int mBorderColor;//颜色
    private float mBorderWidth;//线宽

    public StepsCensusDayView(Context context) {
        super(context);
    }

    public StepsCensusDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is read as the line color and index 1 as the line width; both are 0 when absent,
        // and only this constructor reads them.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SleepMainCensusView, 0, 0);

        try {
            mBorderColor = a.getColor(0,00000);
            mBorderWidth = a.getDimension(1, 0);

        } finally {
            a.recycle();
        }
    }

    public StepsCensusDayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

//将数值换算为图上的纵坐标
private float[] dealWithData(float[] preData, float getHeight) {


    // 12500 maps to y=1 and 0 maps to the sixth grid line, 1+5*(height-1)/6, where the bars end,
    // so each value meets its label's grid line. With height 661, 10000 gives 1+0.2*550 = 111 and
    // 2500 gives 441. The output has 24 slots, so a longer input throws.
    float[] trueData = new float[24];

    for (int i = 0; i < preData.length; i++) {

        trueData[i] = 1 + ((1 - preData[i] / (float) 12500) * 5 * (getHeight - 1) / 6);

    }

    return trueData;
}

    public void setStepData(float[] datas) {
        this.data = datas;
        datatemp = datas;
        //标记新数据尚未换算
        times = false;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float heiht = getHeight();
        float startWidth = 75;
        float endWidth = getWidth();
        // Slot spacing for 24 bars after the 75-pixel left margin; slot i sits at x = 75 +
        // i*width.
        float width = (endWidth - startWidth) / 24;
        paint = new Paint();

        paint.setColor(mBorderColor);
        // Round caps extend each bar by half the stroke width past both of its ends.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mBorderWidth);
        paint.setAntiAlias(true);
        Paint paintidea = new Paint();

        float demoheight = (heiht - 1) / 6;

        paintidea.setColor(Color.parseColor("#CCCCCC"));

        canvas.drawLine(0, 1,getWidth(), 1,paintidea);
        canvas.drawLine(20,(1+demoheight),getWidth(), (1+demoheight),paintidea);
        canvas.drawLine(20, (2*demoheight+1), getWidth(), (2*demoheight+1), paintidea);
        canvas.drawLine(20, (3*demoheight+1), getWidth(), (3*demoheight+1), paintidea);
        canvas.drawLine(20, (4*demoheight+1), getWidth(), (4*demoheight+1), paintidea);

        // This is the sixth line, where the bars end and the value 0 lands; like the top line, it
        // starts at x=0.
        canvas.drawLine(0,(5*demoheight+1), getWidth(),(5*demoheight+1),paintidea);

        // Before any setStepData call, data is null, so every slot is set to the sixth grid line's
        // y. Because times is still true, that array is reused on later draws.
        if(data != null) {
            if(times == false){
                //每组新数据只换算一次
                times = true;
                // ----------处理数据
                data = dealWithData(data, heiht);
                // ------------------------处理异常数值
                for(int i=0;i<data.length;i++) {
                    // An unwritten slot gets the sixth grid line's height. Exactly 12500 stays at
                    // the top.
                    if(i >= datatemp.length){
                        data[i] = (float)1+(float) 5*demoheight;
                    }
                }
            }
        } else {
            data = new float[24];
            for(int i=0;i<data.length;i++) {
                data[i] = (float)1+(float) 5*demoheight;
            }
        }

        for (int i = 0; i < data.length; i++) {
            // The top of each bar is offset 2 pixels below the value's y, and every bar ends on
            // the sixth grid line at 1+5*demoheight.
            canvas.drawLine(i*width + startWidth,data[i]+2 , i*width + startWidth,(float)1+(float) 5*demoheight, paint);
        }

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.parseColor("#000000"));
        p.setTextSize(25);
        canvas.drawText("0", startWidth-5,heiht-20, p);
        //设置12刻度线的坐标
        canvas.drawText("12",11*width+55, heiht-20, p);
        // The 12 label starts 20 pixels left of slot 11, and 24/h starts 30 pixels left of slot
        // 23, compared with 5 pixels for the 0 label.
        canvas.drawText("24/h",23*width+45,heiht-20, p);
        // Each step label sits 6 pixels above its grid line at 1+k*demoheight, matching the
        // scaling in dealWithData from 10000 at k=1 down to 2500 at k=4.
        canvas.drawText("10000",5,demoheight-5, p);
        canvas.drawText("7500",5,2*demoheight-5, p);
        canvas.drawText("5000",5,3*demoheight-5, p);
        canvas.drawText("2500",5,4*demoheight-5, p);

    }
}
