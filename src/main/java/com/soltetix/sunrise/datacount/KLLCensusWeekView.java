/*
 * Draws a seven-bar weekly chart of minutes per day, labelled Monday to Sunday. setStepData stores
 * the caller's array and asks for a redraw, and onDraw maps the values through dealWithData to bar
 * tops. It then paints the gridlines, the bars and the labels. Values use a 0 to 75 minute scale:
 * 75 reaches the top edge and 0 sits at height - 60.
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

public class KLLCensusWeekView extends View {
    private float mBorderWidth;//设置的线宽
    private int mBorderColor;//设置的颜色
    private Paint paint;
    private float[] data;
    /**
     * Starts as 7 zeros, so a draw before any setStepData call puts every top at height - 60.
     */
    private float datatemp[] = new float[7];

    public KLLCensusWeekView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the styled attributes; the other two leave the color and line
     * width at 0.
     */
    public KLLCensusWeekView(Context context, AttributeSet attrs) {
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

    public KLLCensusWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 把以分钟为单位（最大为75）的数据换算成柱子顶部的纵坐标
     *
     * @param preData 每天的分钟数
     * @param height  控件的总高度
     * @return 每根柱子顶部的纵坐标
     */
    private float[] dealWithData(float[] preData, float height) {
        float[] trueData = new float[24];
        for (int i = 0; i < preData.length; i++) {
            // Converts minutes into a top y coordinate: with height 660, 15 minutes gives 0.8 *
            // 600 = 480. preData may hold up to 24 values, but onDraw draws only the first 7
            // slots.
            trueData[i] = (1 - preData[i] / 75) * (height - 60);
        }
        return trueData;
    }


    /**
     * 设置一个星期 7 天的数据并重绘
     *
     * @param datas 每天的分钟数
     */
    public void setStepData(float[] datas) {
        data = datas;
        datatemp = datas;
        invalidate();
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float heiht = getHeight();
        float startWidth = 45;
        float endWidth = getWidth();
        // The width after a 45-pixel margin is cut into 8 slots, and bars use slots 1 to 7; a view
        // width of 845 gives 100-pixel slots.
        float width = (endWidth - startWidth) / 8;
        paint = new Paint();
        paint.setColor(mBorderColor);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(mBorderWidth);
        //预定画布上需要用到的画笔
        Paint paint1 = new Paint();
        paint1.setStrokeJoin(Paint.Join.ROUND);
        float demoheight = (heiht - 1) / 6;
        paint1.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawLine(0, 1, getWidth(), 1, paint1);
        canvas.drawLine(20, 1 + demoheight, getWidth(), 1 + demoheight, paint1);
        canvas.drawLine(20, 1 + 2 * demoheight, getWidth(), 1 + 2 * demoheight, paint1);
        canvas.drawLine(20, 1 + 3 * demoheight, getWidth(), 1 + 3 * demoheight, paint1);
        canvas.drawLine(20, 1 + 4 * demoheight, getWidth(), 1 + 4 * demoheight, paint1);
        canvas.drawLine(0, heiht - 58, getWidth(), heiht - 58, paint1);

        if (datatemp != null) {
            data = dealWithData(datatemp, heiht);
            for (int i = 0; i < data.length; i++) {
                if (i >= datatemp.length) {
                    data[i] = 1 + 5 * demoheight;
                }
            }
        } else {
            // A null array from setStepData gives 7 equal tops at 1 + 5 * demoheight, so all days
            // show the same short bar.
            data = new float[7];
            for (int i = 0; i < data.length; i++) {
                data[i] = 1 + 5 * demoheight;
            }
        }

        paint.setColor(Color.parseColor("#ffb614"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Bars end at height - 58, the bottom gridline, which is 2 pixels below the height - 60
        // top of a zero value. As a result, 0 minutes still draws a 2-pixel bar; with width 100,
        // Monday's bar covers 100 to 198.
        canvas.drawRect(width, data[0], width * 2 - 2, heiht - 58, paint);
        canvas.drawRect(width * 2, data[1], width * 3 - 2, heiht - 58, paint);
        canvas.drawRect(3 * width, data[2], width * 4 - 2, heiht - 58, paint);
        canvas.drawRect(4 * width, data[3], width * 5 - 2, heiht - 58, paint);
        canvas.drawRect(5 * width, data[4], width * 6 - 2, heiht - 58, paint);
        canvas.drawRect(6 * width, data[5], width * 7 - 2, heiht - 58, paint);
        canvas.drawRect(7 * width, data[6], width * 8 - 2, heiht - 58, paint);

        //画下方的 周一 至 周日
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.parseColor("#000000"));
        paint2.setTextSize(30);
        // Each day label starts 30 pixels into its bar's slot: with width 100 they fall at x =
        // 130, 230 and so on up to 730.
        canvas.drawText("周一", 30 + width, heiht - 20, paint2);
        canvas.drawText("周二", 30 + 2 * width, heiht - 20, paint2);
        canvas.drawText("周三", 30 + 3 * width, heiht - 20, paint2);
        canvas.drawText("周四", 30 + 4 * width, heiht - 20, paint2);
        canvas.drawText("周五", 30 + 5 * width, heiht - 20, paint2);
        canvas.drawText("周六", 30 + 6 * width, heiht - 20, paint2);
        canvas.drawText("周天", 30 + 7 * width, heiht - 20, paint2);
        // The 45, 30 and 15 labels add 1 pixel so that their text baselines sit exactly on their
        // gridlines; the 60 label stays one pixel above its line.
        canvas.drawText("60", 10, demoheight, paint2);
        canvas.drawText("45", 10, 2 * demoheight + 1, paint2);
        canvas.drawText("30", 10, 3 * demoheight + 1, paint2);
        canvas.drawText("15", 10, 4 * demoheight + 1, paint2);
    }


}
