/*
 * Holds one heart-rate summary row: an average rate, a date label at day or month level, and a
 * test duration, with plain accessors and no checks.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：心率数据统计Bean类
 */

public class HrDataCountBean {

    private double avgHr;   //平均心率
    private String dateTime; //日期时间：2017-01-01 或 2017-01
    private long testTime;   //每天或平均测试总时间或单次测试总时间

    /**
     * Leaves avgHr at 0.0, dateTime null and testTime 0 until setters are called.
     */
    public HrDataCountBean() {
    }

    public HrDataCountBean(double avgHr,String dateTime, long testTime) {
        this.avgHr = avgHr;
        this.dateTime = dateTime;
        this.testTime = testTime;
    }

    public double getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(double avgHr) {
        this.avgHr = avgHr;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public long getTestTime() {
        return testTime;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }
}
