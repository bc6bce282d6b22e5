/*
 * Draws a 31-column chart of step values: each value becomes a vertical line from its scaled
 * height down to just above a grey baseline, over a grey grid with day labels 0, 15 and 31/d and
 * step labels on the left. setStepData only stores the array and asks for a redraw. onDraw
 * rescales datatemp against a maximum of 12500 on every pass, so the lines follow the view's
 * current height. Line color and width come from the two-argument constructor's styled attributes;
 * the other constructors leave both at 0.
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

public class StepsCensusMonthView extends View {

    /**
     * Recreated on each draw; it carries the line color, the width and the round joins and caps.
     */
    private Paint paint;//画笔
    /**
     * After onDraw this holds one y coordinate per column, 31 entries; the raw array from
     * setStepData is replaced at the next draw.
     */
    private float[] data;
    /**
     * Raw values scaled at each draw. It starts as 31 zeros, so until setStepData each column
     * shows only a short stub at the zero height.
     */
    private float[] datatemp = new float[31];
    private int mBorderColor;//颜色
    private float mBorderWidth;//线宽

    public StepsCensusMonthView(Context context) {
        super(context);
    }

    public StepsCensusMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is read as the line color and index 1 as the line width, each falling back to 0
        // when absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SleepMainCensusView, 0, 0);

        try {
            mBorderColor = a.getColor(0,00000);


            mBorderWidth = a.getDimension(1, 0);

        } finally {
            a.recycle();
        }
    }

    public StepsCensusMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

//将数值换算为图上的纵坐标
private float[] dealWithData(float[] preData, float getHeight) {


    // Thirty-one slots, so an input longer than that throws ArrayIndexOutOfBoundsException.
    float[] trueData = new float[31];

    for (int i = 0; i < preData.length; i++) {

        // A value of 0 maps to height-60, and 12500 maps to y=0. With height 660, the value 6250
        // gives 300 and 10000 gives 120. Values above 12500 land above the view.
        trueData[i] = ((1 - preData[i] / (float) 12500) * (getHeight - 60));

    }

    return trueData;
}

    public void setStepData(float[] datas) {
        this.data = datas;
        // The same array sits in both fields: the next draw overwrites data with coordinates,
        // while datatemp keeps the raw values.
        datatemp = datas;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float heiht = getHeight();
        //这个startWidth是控制坐标0-31在图标上的起始点，现在是75像素单位
        float startWidth = 75;
        float endWidth = getWidth();
        // With a view width of 695, the spacing is (695-75)/31 = 20, so the last column sits at x
        // = 675.
        float width = (endWidth - startWidth) / 31;

        //------------------------画笔等配置的设置----------------------
        paint = new Paint();
        //这里是否抗锯齿，直接影响画线的质量
        paint.setAntiAlias(true);
        //画笔颜色
        paint.setColor(mBorderColor);
        //画笔类型
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        //画笔线条的粗细
        paint.setStrokeWidth(mBorderWidth);
        Paint paintidea = new Paint();

        //这里画的是网格线
        float demoheight = (heiht - 1) / 6;
        paintidea.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawLine(0,1,getWidth(),1,paintidea);
        canvas.drawLine(20,(1+demoheight),getWidth(), (1+demoheight),paintidea);
        canvas.drawLine(20, (2*demoheight+1), getWidth(), (2*demoheight+1), paintidea);
        canvas.drawLine(20, (3*demoheight+1), getWidth(), (3*demoheight+1), paintidea);
        canvas.drawLine(20, (4*demoheight+1), getWidth(), (4*demoheight+1), paintidea);
        // The baseline lies at height-58, two pixels below the y of the value 0 (height-60), and
        // the value lines stop at height-62.
        canvas.drawLine(0,(heiht-58), getWidth(),(heiht-58),paintidea);


        if(datatemp != null) {
            // The values are rescaled from the raw data on every draw, and data becomes a new
            // 31-slot array.
            data = dealWithData(datatemp, heiht);
            for(int i=0;i<data.length;i++) {
                // Slots past the input's length, the days a month lacks, get the y of 0 steps. A
                // value of exactly 12500 stays at the top.
                if(i >= datatemp.length){
                    data[i] = heiht-60;
                }
            }
        } else {
            // With null data, every column uses the fifth grid line's y, 1+5*demoheight.
            data = new float[31];
            for(int i=0;i<data.length;i++) {
                data[i] = (float)1+(float) 5*demoheight;
            }
        }

        //这里的线是从数据点到图标底部的“垂线”
        canvas.drawLine(startWidth, data[0], startWidth, heiht-62, paint);
        // The lines end at height-62, so a zero value at height-60 still draws a 2-pixel line,
        // plus its round caps.
        canvas.drawLine(width+startWidth, data[1], width+startWidth, heiht-62, paint);
        canvas.drawLine(2*width+startWidth, data[2], 2*width+startWidth, heiht-62, paint);
        canvas.drawLine(3*width+startWidth, data[3], 3*width+startWidth, heiht-62, paint);
        canvas.drawLine(4*width+startWidth, data[4], 4*width+startWidth, heiht-62, paint);
        canvas.drawLine(5*width+startWidth, data[5], 5*width+startWidth, heiht-62, paint);
        canvas.drawLine(6*width+startWidth, data[6], 6*width+startWidth, heiht-62, paint);
        canvas.drawLine(7*width+startWidth, data[7], 7*width+startWidth, heiht-62, paint);
        canvas.drawLine(8*width+startWidth, data[8], 8*width+startWidth, heiht-62, paint);
        canvas.drawLine(9*width+startWidth, data[9], 9*width+startWidth, heiht-62, paint);
        canvas.drawLine(10*width+startWidth, data[10], 10*width+startWidth, heiht-62, paint);
        canvas.drawLine(11*width+startWidth, data[11], 11*width+startWidth, heiht-62, paint);
        canvas.drawLine(12*width+startWidth, data[12], 12*width+startWidth, heiht-62, paint);
        canvas.drawLine(13*width+startWidth, data[13], 13*width+startWidth, heiht-62, paint);
        canvas.drawLine(14*width+startWidth, data[14], 14*width+startWidth, heiht-62, paint);
        canvas.drawLine(15*width+startWidth, data[15], 15*width+startWidth, heiht-62, paint);
        canvas.drawLine(16*width+startWidth, data[16], 16*width+startWidth, heiht-62, paint);
        canvas.drawLine(17*width+startWidth, data[17], 17*width+startWidth, heiht-62, paint);
        canvas.drawLine(18*width+startWidth, data[18], 18*width+startWidth, heiht-62, paint);
        canvas.drawLine(19*width+startWidth, data[19], 19*width+startWidth, heiht-62, paint);
        canvas.drawLine(20*width+startWidth, data[20], 20*width+startWidth, heiht-62, paint);
        canvas.drawLine(21*width+startWidth, data[21], 21*width+startWidth, heiht-62, paint);
        canvas.drawLine(22*width+startWidth, data[22], 22*width+startWidth, heiht-62, paint);
        canvas.drawLine(23*width+startWidth, data[23], 23*width+startWidth, heiht-62, paint);
        canvas.drawLine(24*width+startWidth, data[24], 24*width+startWidth, heiht-62, paint);
        canvas.drawLine(25*width+startWidth, data[25], 25*width+startWidth, heiht-62, paint);
        canvas.drawLine(26*width+startWidth, data[26], 26*width+startWidth, heiht-62, paint);
        canvas.drawLine(27*width+startWidth, data[27], 27*width+startWidth, heiht-62, paint);
        canvas.drawLine(28*width+startWidth, data[28], 28*width+startWidth, heiht-62, paint);
        canvas.drawLine(29*width+startWidth, data[29], 29*width+startWidth, heiht-62, paint);
        canvas.drawLine(30*width+startWidth, data[30], 30*width+startWidth, heiht-62, paint);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.parseColor("#000000"));
        p.setTextSize(25);
        // The 0 label starts 5 pixels left of the first column, while 15 and 31/d start 35 pixels
        // left of the columns with index 15 and 30.
        canvas.drawText("0", startWidth-5,heiht-20, p);
        canvas.drawText("15", 15*width+40, heiht-20, p);
        canvas.drawText("31/d", 30 * width + 40, heiht - 20, p);
        // Each step label's baseline is at k*demoheight, one pixel above grid line k; with height
        // 660, the 10000 label sits at about 109.8.
        canvas.drawText("10000",5,demoheight, p);
        canvas.drawText("7500",5,2*demoheight, p);
        canvas.drawText("5000",5,3*demoheight, p);
        canvas.drawText("2500",5,4*demoheight, p);

    }
}
