/*
 * Draws a 24-hour bar chart of minutes per hour. setStepData stores the caller's array and asks
 * for a redraw, then onDraw turns each value into the y coordinate of a bar top through
 * dealWithData. After that it paints the gridlines, 24 filled bars and the axis labels. Values use
 * a 0 to 75 minute scale: 75 reaches the view's top edge and 0 sits on the baseline, 60 pixels
 * above the bottom.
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

public class KLLCensusDayView extends View {
    private float mBorderWidth;//设置的线宽
    private int mBorderColor;//设置的颜色
    private Paint paint;
    private float[] data;
    /**
     * Starts as 24 zeros, so a draw before any setStepData call puts every top on the baseline and
     * shows zero-height bars.
     */
    private float datatemp[] = new float[24];

    public KLLCensusDayView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the styled attributes; the other two leave the color and line
     * width at 0.
     */
    public KLLCensusDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 从attrs中获取一些属性
        TypedArray array = context
                .getTheme().obtainStyledAttributes(attrs, R.styleable.SleepMainCensusView, 0, 0);
        try {
            mBorderColor = array.getColor(0, 0x000000);
            mBorderWidth = array.getDimension(1, 0.0f);
        } finally {
            array.recycle();
        }
    }

    public KLLCensusDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 把以分钟为单位（最大为75）的数据换算成柱子顶部的纵坐标
     *
     * @param preData 每小时的分钟数
     * @param height  控件的总高度
     * @return 每根柱子顶部的纵坐标
     */
    private float[] dealWithData(float[] preData, float height) {
        float[] trueData = new float[24];
        for (int i = 0; i < preData.length; i++) {
            // Converts minutes into a top y coordinate measured from the view's top: with height
            // 660, 30 minutes gives (1 - 0.4) * 600 = 360, 75 gives 0 and 0 gives 600. preData
            // must hold at most 24 values, or the write overruns trueData and throws
            // ArrayIndexOutOfBoundsException.
            trueData[i] = (1 - preData[i] / 75) * (height - 60);
        }
        return trueData;
    }


    /**
     * 设置一天 24 小时的数据并重绘
     *
     * @param datas 每小时的分钟数
     */
    public void setStepData(float[] datas) {
        // Both fields keep the caller's array itself, so later changes the caller makes to it show
        // on the next redraw.
        data = datas;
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
        // The plot starts 75 pixels in and is cut into 25 slots, 24 for bars plus one spare; with
        // a view width of 1075 each slot is 40 pixels.
        float width = (endWidth - startWidth) / 25;
        paint = new Paint();
        paint.setColor(mBorderColor);
        paint.setStrokeWidth(mBorderWidth);
        //预定画布上需要用到的画笔
        Paint paint1 = new Paint();
        // Gridlines follow sixths of the height: with height 661 they fall at 1, 111, 221, 331,
        // 441, and the last at 603, two pixels below the bar baseline at 601.
        float demoheight = (heiht - 1) / 6;
        paint1.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawLine(0, 1, getWidth(), 1, paint1);
        canvas.drawLine(20, 1 + demoheight, getWidth(), 1 + demoheight, paint1);
        canvas.drawLine(20, 1 + 2 * demoheight, getWidth(), 1 + 2 * demoheight, paint1);
        canvas.drawLine(20, 1 + 3 * demoheight, getWidth(), 1 + 3 * demoheight, paint1);
        canvas.drawLine(20, 1 + 4 * demoheight, getWidth(), 1 + 4 * demoheight, paint1);
        canvas.drawLine(0, heiht - 58, getWidth(), heiht - 58, paint1);

        if (datatemp != null) {
            // dealWithData always returns 24 slots, and slots past a shorter input come back as 0,
            // a full-height top, which is why the loop below rewrites them.
            data = dealWithData(datatemp, heiht);
            for (int i = 0; i < data.length; i++) {
                // Unfilled trailing slots are moved to 1 + 5d. An input of exactly 75 stays at the
                // top.
                if (i >= datatemp.length) {
                    data[i] = 1 + 5 * demoheight;
                }
            }
        } else {
            // A null array from setStepData gives 24 equal tops at 1 + 5 * demoheight, so every
            // hour shows the same short bar; with height 661 it runs from 551 to 601.
            data = new float[24];
            for (int i = 0; i < data.length; i++) {
                data[i] = 1 + 5 * demoheight;
            }
        }

        paint.setColor(Color.parseColor("#ffb614"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Bar i spans from i * width + 75 to (i + 1) * width + 73, leaving a 2-pixel gap before
        // the next bar; with width 40, bar 0 covers 75 to 113 and bar 23 covers 995 to 1033.
        canvas.drawRect(startWidth, data[0], width + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(width + startWidth, data[1], width * 2 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(2 * width + startWidth, data[2], width * 3 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(3 * width + startWidth, data[3], width * 4 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(4 * width + startWidth, data[4], width * 5 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(5 * width + startWidth, data[5], width * 6 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(6 * width + startWidth, data[6], width * 7 + startWidth - 2, heiht - 60, paint);

        canvas.drawRect(7 * width + startWidth, data[7], width * 8 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(8 * width + startWidth, data[8], width * 9 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(9 * width + startWidth, data[9], width * 10 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(10 * width + startWidth, data[10], width * 11 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(11 * width + startWidth, data[11], width * 12 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(12 * width + startWidth, data[12], width * 13 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(13 * width + startWidth, data[13], width * 14 + startWidth - 2, heiht - 60, paint);

        canvas.drawRect(14 * width + startWidth, data[14], width * 15 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(15 * width + startWidth, data[15], width * 16 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(16 * width + startWidth, data[16], width * 17 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(17 * width + startWidth, data[17], width * 18 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(18 * width + startWidth, data[18], width * 19 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(19 * width + startWidth, data[19], width * 20 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(20 * width + startWidth, data[20], width * 21 + startWidth - 2, heiht - 60, paint);

        canvas.drawRect(21 * width + startWidth, data[21], width * 22 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(22 * width + startWidth, data[22], width * 23 + startWidth - 2, heiht - 60, paint);
        canvas.drawRect(23 * width + startWidth, data[23], width * 24 + startWidth - 2, heiht - 60, paint);

        //画下方的小时刻度和左侧的分钟刻度
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.parseColor("#000000"));
        paint2.setTextSize(25);


        // Hour labels sit 20 pixels above the bottom, under the first, twelfth and last bars: with
        // width 40 at x = 85, 515 and 995.
        canvas.drawText("0", 10 + startWidth, heiht - 20, paint2);
        canvas.drawText("12", 11 * width + startWidth, heiht - 20, paint2);
        canvas.drawText("24/h", 23 * width + startWidth, heiht - 20, paint2);


        // Minute labels sit at x = 5 with their text baselines on the first to fourth sixths, one
        // pixel above the matching gridlines.
        canvas.drawText("60", 5, demoheight, paint2);
        canvas.drawText("45", 5, 2 * demoheight, paint2);
        canvas.drawText("30", 5, 3 * demoheight, paint2);
        canvas.drawText("15", 5, 4 * demoheight, paint2);
    }


}
