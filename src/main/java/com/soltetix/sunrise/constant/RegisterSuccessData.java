/*
 * Holds an ID and an int value returned by the backend; the fields are public as well as reachable
 * through accessors.
 */
package com.soltetix.sunrise.constant;

/**
 * @描述：后台返回的数据对象
 */

public class RegisterSuccessData {
    public long data_ID;
    public int data_value;

    public long getData_ID() {
        return data_ID;
    }

    public void setData_ID(long data_ID) {
        this.data_ID = data_ID;
    }

    public int getData_value() {
        return data_value;
    }

    public void setData_value(int data_value) {
        this.data_value = data_value;
    }
}
