/*
 * Turns a numeric connection status into a toast with fixed text: 2 connected, 0 disconnected, 1
 * connecting, 3 scanning, and any other value shows nothing. The constructor stores its context in
 * a static field that the static show() uses, so an instance must be built before show() is
 * called.
 */
package com.soltetix.sunrise.bluetooch;

import android.content.Context;

import com.soltetix.sunrise.utils.UIToastUtil;

/**
 * @描述：连接设备通知类
 */

public class BleConnectionNotify {
    public static final String NOTIFY_CONNECTED = "设备已经连接";
    public static final String NOTIFY_DISCONNECT = "设备已断开连接";
    public static final String NOTIFY_CONNECTTING = "正在尝试连接设备";
    public static final String NOTIFY_SCANNING = "正在搜索周围设备";
    /**
     * Shared by all instances; the most recently built instance sets the context every later
     * show() call uses.
     */
    private static Context context;

    public BleConnectionNotify(Context context) {
        BleConnectionNotify.context = context;
    }

    // 状态：2 已连接，0 已断开，1 连接中，3 搜索中
    public static void show(int connectStatus)
    {
        if (connectStatus == 2)
        {
            UIToastUtil.setToast(context,NOTIFY_CONNECTED);
        }
        else if (connectStatus == 0)
        {
            UIToastUtil.setToast(context,NOTIFY_DISCONNECT);
        }
        else if (connectStatus == 1)
        {
            UIToastUtil.setToast(context,NOTIFY_CONNECTTING);
        }
        else if (connectStatus == 3)
        {
            UIToastUtil.setToast(context,NOTIFY_SCANNING);
        }
    }
}
