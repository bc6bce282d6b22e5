/*
 * Draws a twelve-column chart: each value passed to setStepData becomes a vertical line from a
 * grey baseline up to a height scaled against 720, topped by a dot, over a grey grid with column
 * labels 1 to 12/d and one axis label. setStepData only stores the array and asks for a redraw.
 * onDraw repeats the scaling from datatemp on every pass, so the y values follow the view's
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

public class SleepCensusMonthView extends View {

    /**
     * Rebuilt on every onDraw from mBorderColor and mBorderWidth; it draws the value lines and
     * dots.
     */
    private Paint paint;//画笔
    /**
     * After onDraw this holds y coordinates, not raw values; each draw overwrites it from
     * datatemp.
     */
    private float[] data;
    /**
     * Raw values that onDraw scales. It starts as twelve zeros, so before setStepData every column
     * sits on the baseline.
     */
    private float[] datatemp = new float[12];
    private int mBorderColor;//颜色
    private float mBorderWidth;//线宽

    public SleepCensusMonthView(Context context) {
        super(context);
    }

    public SleepCensusMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is read as the line color and index 1 as the line width; when an attribute is
        // absent its value falls back to 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SleepMainCensusView, 0, 0);

        try {
            mBorderColor = a.getColor(0,00000);


            mBorderWidth = a.getDimension(1, 0);

        } finally {
            // Returns the TypedArray even if a read throws; it must not be used after this.
            a.recycle();
        }
    }

    public SleepCensusMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

//将数值换算为图上的纵坐标
private float[] dealWithData(float[] preData, float getHeight) {


    // Twelve slots: a longer input throws ArrayIndexOutOfBoundsException, and slots past a shorter
    // input stay 0 until onDraw replaces them.
    float[] trueData = new float[12];


    for (int i = 0; i < preData.length; i++) {

        // A value of 0 maps to the baseline at height-58, and 720 maps to y=0. With height 658,
        // the value 360 gives (1-0.5)*600 = 300. Values above 720 land above the view, and
        // negative values land below the baseline.
        trueData[i] = ((1 - preData[i] / (float) 720) * (getHeight - 58));

    }

    return trueData;
}

    public void setStepData(float[] datas) {
        this.data = datas;
        // Both fields hold the caller's array, so later changes to it show at the next draw.
        datatemp = datas;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float heiht = getHeight();
        float startWidth = 75;
        float endWidth = getWidth();
        // Column i sits at x = 75 + i*width, which leaves the left 75 pixels for the axis label.
        // With a view width of 675 the spacing is 50 and the last column falls at x = 625.
        float width = (endWidth - startWidth) / 12;
        paint = new Paint();
        paint.setColor(mBorderColor);
        paint.setStrokeWidth(mBorderWidth);
        paint.setAntiAlias(true);
        Paint paintidea = new Paint();

        // Grid rows sit at 1+k*demoheight. With height 658, demoheight is 109.5, so the lines fall
        // at 110.5, 220, 329.5 and 439.
        float demoheight = (heiht - 1) / 6;

        paintidea.setColor(Color.parseColor("#CCCCCC"));

        canvas.drawLine(0,1,getWidth(),1,paintidea);
        canvas.drawLine(20,(1+demoheight),getWidth(), (1+demoheight),paintidea);
        canvas.drawLine(20, (2*demoheight+1), getWidth(), (2*demoheight+1), paintidea);
        canvas.drawLine(20, (3*demoheight+1), getWidth(), (3*demoheight+1), paintidea);
        canvas.drawLine(20, (4*demoheight+1), getWidth(), (4*demoheight+1), paintidea);

        // This is the baseline that the value 0 maps to; the column labels are drawn 38 pixels
        // below it.
        canvas.drawLine(0,(heiht-58), getWidth(),(heiht-58),paintidea);


        if(datatemp != null) {
            // The values are scaled again on each draw, so a size change is picked up; data is
            // replaced by a fresh 12-slot array.
            data = dealWithData(datatemp, heiht);
            for(int i=0;i<data.length;i++) {
                // An unwritten slot is moved to 1+5*demoheight. A value of exactly 720 stays at
                // the top.
                if(i >= datatemp.length){
                    data[i] = (float)1+(float) 5*demoheight;
                }
            }
        } else {
            // With null data, every column gets the fifth grid line's height, 1+5*demoheight.
            data = new float[12];
            for(int i=0;i<data.length;i++) {
                data[i] = (float)1+(float) 5*demoheight;
            }
        }
        // Each line runs from the value's y down to the baseline, in mBorderColor and
        // mBorderWidth.
        canvas.drawLine(startWidth, data[0], startWidth, heiht-58, paint);
        canvas.drawLine(width+startWidth, data[1], width+startWidth, heiht-58, paint);
        canvas.drawLine(2*width+startWidth, data[2], 2*width+startWidth, heiht-58, paint);
        canvas.drawLine(3*width+startWidth, data[3], 3*width+startWidth, heiht-58, paint);
        canvas.drawLine(4*width+startWidth, data[4], 4*width+startWidth, heiht-58, paint);
        canvas.drawLine(5*width+startWidth, data[5], 5*width+startWidth, heiht-58, paint);
        canvas.drawLine(6*width+startWidth, data[6], 6*width+startWidth, heiht-58, paint);
        canvas.drawLine(7*width+startWidth, data[7], 7*width+startWidth, heiht-58, paint);
        canvas.drawLine(8*width+startWidth, data[8], 8*width+startWidth, heiht-58, paint);
        canvas.drawLine(9*width+startWidth, data[9], 9*width+startWidth, heiht-58, paint);
        canvas.drawLine(10*width+startWidth, data[10], 10*width+startWidth, heiht-58, paint);
        canvas.drawLine(11*width+startWidth, data[11], 11*width+startWidth, heiht-58, paint);

        // Dots of radius 10 mark the top of each line.
        canvas.drawCircle(startWidth , data[0], 10, paint );
        canvas.drawCircle(width+startWidth , data[1],10, paint );
        canvas.drawCircle((2*width)+startWidth , data[2], 10, paint );
        canvas.drawCircle((3*width)+startWidth , data[3], 10, paint );
        canvas.drawCircle((4*width)+startWidth , data[4], 10, paint );
        canvas.drawCircle((5*width)+startWidth , data[5], 10, paint );
        canvas.drawCircle((6*width)+startWidth , data[6],10, paint );
        canvas.drawCircle((7*width)+startWidth , data[7], 10, paint );
        canvas.drawCircle((8*width)+startWidth , data[8], 10, paint );
        canvas.drawCircle((9*width)+startWidth , data[9], 10, paint );
        canvas.drawCircle((10*width)+startWidth , data[10], 10, paint );
        canvas.drawCircle((11*width)+startWidth , data[11], 10, paint );

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.parseColor("#000000"));
        p.setTextSize(25);
        // Each label starts 5 pixels left of its column and sits 20 pixels above the view's bottom
        // edge.
        canvas.drawText("1", startWidth-5,heiht-20, p);
        canvas.drawText("2",width+startWidth-5, heiht-20, p);
        canvas.drawText("3",2*width+startWidth-5, heiht-20, p);
        canvas.drawText("4",3*width+startWidth-5, heiht-20, p);
        canvas.drawText("5",4*width+startWidth-5, heiht-20, p);
        canvas.drawText("6",5*width+startWidth-5, heiht-20, p);
        canvas.drawText("7", 6*width+startWidth-5,heiht-20, p);
        canvas.drawText("8",7*width+startWidth-5, heiht-20, p);
        canvas.drawText("9",8*width+startWidth-5, heiht-20, p);
        canvas.drawText("10",9*width+startWidth-5, heiht-20, p);
        canvas.drawText("11",10*width+startWidth-5,heiht-20, p);
        canvas.drawText("12/d",11*width+startWidth-5, heiht-20, p);

        // Drawn with its baseline at y = demoheight, one pixel above the first grid line below the
        // top.
        canvas.drawText("10:00",5,demoheight, p);

    }
}
