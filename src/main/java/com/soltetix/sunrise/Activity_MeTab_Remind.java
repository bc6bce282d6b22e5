/*
 * Shows and edits a list of up to eight alarm reminders kept in the private preferences file
 * "DataOfRemind". Each slot i from 0 to 7 holds keys such as clockId i, clockHours i, clockSecond
 * i, clockTips i, clockStatus i and per-day Week flags, and a clockId of -1 marks the slot empty.
 * onCreate calls initUI, which loads strings, opens the preferences and seeds three default alarms
 * on first run, and then initData, which builds the adapter from getData and wires the tap and
 * long-press listeners. Double-tapping a row opens the edit dialog and long-pressing opens the
 * delete dialog. Every dialog button posts message 0xaa33, so the handler reruns initData and the
 * list reloads from storage.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.CustomDialog;
import com.soltetix.sunrise.utils.CustomDialogSetRemind;
import com.soltetix.sunrise.utils.UIToastUtil;
import com.soltetix.sunrise.view.MyRemindListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Activity_MeTab_Remind extends Activity implements View.OnClickListener {

    private TextView tv_modify;

    private ImageView iv_back;

    /**
     * Time in milliseconds of the tap that opened the current one-second double-tap window.
     */
    private long exitTime = 0;

    /**
     * Row position of the last single tap, or -1 when no tap is pending; it is static, so every
     * instance of this screen shares it within the process.
     */
    private static int count = -1;

    private volatile String clockTitle_canl;

    private volatile String clockTitle_add;
    private volatile String strTemp1;
    private volatile String strTemp2;
    private volatile String strTemp3;

    private SharedPreferences sp_Activity_MeTab_Remind;
    private SharedPreferences.Editor ed_Activity_MeTab_Remind;

    ListView list;

    /**
     * Message 0xaa33 is posted by the dialog buttons; it rebuilds the adapter and listeners so the
     * list shows whatever was saved while the dialog was open.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0xaa33:
                Log.d("hahaha", "0xaa33");
                initData();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_metab_remind);

        // 初始化UI
        initUI();
        Log.d("hahahhahahaa", "12335623132123231213226546");

        initData();

    }

    private void initUI() {
        iv_back = (ImageView) findViewById(R.id.iv_remind_back);
        tv_modify = (TextView) findViewById(R.id.tv_remind_add);

        iv_back.setOnClickListener(this);
        tv_modify.setOnClickListener(this);

        // The two titles tell the edit dialog whether it was opened by the add button or by a
        // double tap on an existing alarm.
        clockTitle_add = this.getResources().getString(
                R.string.remind_addclock);
        clockTitle_canl = this.getResources().getString(
                R.string.remind_cancelclock);

        strTemp1 = this.getResources().getString(R.string.remind_tips01);
        strTemp2 = this.getResources().getString(R.string.remind_tips02);
        strTemp3 = this.getResources().getString(R.string.remind_tips03);

        // 实例化listView
        list = (ListView) findViewById(R.id.list_main);
        this.sp_Activity_MeTab_Remind = getSharedPreferences(
                "DataOfRemind", MODE_PRIVATE);
        this.ed_Activity_MeTab_Remind = sp_Activity_MeTab_Remind.edit();

        // activityStart is absent on first launch, so the default true triggers seeding; the same
        // batch writes it false, so later launches skip the seeding.
        boolean mm = this.sp_Activity_MeTab_Remind.getBoolean("activityStart",
                true);
        
        // 第一次进入时写入三个默认闹钟
        if (mm) {
            ed_Activity_MeTab_Remind.putBoolean("activityStart", false);
            Log.d(";;;;;", "第一次进入闹钟初四花");
            // Default slot 0 is 7:30 and switched off, with Week and WeekRepet set true for days 0
            // to 2 only; days 3 to 6 get no keys. The minute is stored under clockSecond keys
            // throughout.
            ed_Activity_MeTab_Remind.putInt("clockId" + 0, 0);
            ed_Activity_MeTab_Remind.putBoolean("clockStatus" + 0, false);
            ed_Activity_MeTab_Remind.putString("clockHours" + 0, "7");
            ed_Activity_MeTab_Remind.putString("clockSecond" + 0, "30");
            ed_Activity_MeTab_Remind.putString("clockTips" + 0, strTemp1);
            for (int i = 0; i < 7; i++) {
                if (i < 3) {
                	// 周期
                    ed_Activity_MeTab_Remind
                            .putBoolean("clock" + 0 + "Week" + i, true);
                    // 重复不重复
                    ed_Activity_MeTab_Remind.putBoolean("clock" + 0
                            + "WeekRepet" + i, true);
                }
            }

            // Default slot 1 is 8:00 and switched off, active on days 0 to 4 but not on days 5 and
            // 6, with WeekRepet true for all seven days.
            ed_Activity_MeTab_Remind.putInt("clockId" + 1, 1);
            ed_Activity_MeTab_Remind.putBoolean("clockStatus" + 1, false);
            ed_Activity_MeTab_Remind.putString("clockHours" + 1, "8");
            ed_Activity_MeTab_Remind.putString("clockSecond" + 1, "00");
            ed_Activity_MeTab_Remind.putString("clockTips" + 1, strTemp2);
            for (int i = 0; i < 7; i++) {
                if (i < 5) {
                    ed_Activity_MeTab_Remind
                            .putBoolean("clock" + 1 + "Week" + i, true);
                    ed_Activity_MeTab_Remind.putBoolean("clock" + 1
                            + "WeekRepet" + i, true);
                    ed_Activity_MeTab_Remind.commit();

                } else {
                    ed_Activity_MeTab_Remind.putBoolean("clock" + 1 + "Week"
                            + i, false);
                    ed_Activity_MeTab_Remind.putBoolean("clock" + 1
                            + "WeekRepet" + i, true);
                    ed_Activity_MeTab_Remind.commit();
                }
            }

            // Default slot 2 is 8:30 and switched off, with the inverse day pattern of slot 1:
            // only days 5 and 6 are true.
            ed_Activity_MeTab_Remind.putInt("clockId" + 2, 2);
            ed_Activity_MeTab_Remind.putBoolean("clockStatus" + 2, false);
            ed_Activity_MeTab_Remind.putString("clockHours" + 2, "8");
            ed_Activity_MeTab_Remind.putString("clockSecond" + 2, "30");
            ed_Activity_MeTab_Remind.putString("clockTips" + 2, strTemp3);
            for (int i = 0; i < 7; i++) {
                if (i < 5) {
                    ed_Activity_MeTab_Remind.putBoolean("clock" + 2 + "Week" + i,
                            false);
                    ed_Activity_MeTab_Remind.putBoolean("clock" + 2 + "WeekRepet" + i, true);
                } else {
                    ed_Activity_MeTab_Remind.putBoolean("clock" + 2 + "Week" + i,
                            true);
                    ed_Activity_MeTab_Remind.putBoolean("clock" + 2 + "WeekRepet" + i, true);
                }
            }

            // Slots 3 to 7 start empty; -1 is the marker that getData and the long-press handler
            // skip.
            ed_Activity_MeTab_Remind.putInt("clockId" + 3, -1);
            ed_Activity_MeTab_Remind.putInt("clockId" + 4, -1);
            ed_Activity_MeTab_Remind.putInt("clockId" + 5, -1);
            ed_Activity_MeTab_Remind.putInt("clockId" + 6, -1);
            ed_Activity_MeTab_Remind.putInt("clockId" + 7, -1);

            // clockSize counts the occupied slots, and the delete dialog decrements it.
            ed_Activity_MeTab_Remind.putInt("clockSize", 3);
            ed_Activity_MeTab_Remind.commit();
        }
    }

    /**
     * Runs on create and after every dialog closes; each call builds a new adapter from a fresh
     * read of storage and replaces both listeners.
     */
    private void initData() {
        // 为listview设置适配器
        MyRemindListAdapter sa = new MyRemindListAdapter(getData(), this, this);
        list.setAdapter(sa);

        // 长按事件
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {

                Log.d("setOnItemLongClickListener", "long=position--->"
                        + position);
                Log.d("setOnItemLongClickListener", "long id--->" + id);
                // List rows contain only occupied slots, in slot order, so the row position is
                // turned back into a slot index by counting occupied slots. With slots 0, 2 and 5
                // occupied, position 2 reaches slot 5.
                int countid = 0;

                for (int i = 0; i < 8; i++) {

                    if (sp_Activity_MeTab_Remind.getInt("clockId" + i, -1) >= 0) {

                        if (position == countid) {
                            Log.d("+++++++++++", "选中第" + i
                                    + "闹钟被选中删除");
                            showDeleteClockDialog(i);

                            // Returning false marks the long press as not consumed.
                            return false;
                        } else
                            countid++;
                    }
                }

                return false;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                Log.d("onItemClick", "position--->" + position);
                Log.d("onItemClick", "id--->" + id);

                // 如果点击的时间间隔大于1秒 就认为是一次新的单击重新计时
                if (System.currentTimeMillis() - exitTime > 1000) {

                    // More than 1000 ms have passed since the window opened, so this tap starts a
                    // new window and records its row. Taps at 5000 and 5600 ms on the same row
                    // open the dialog; a second tap at 6100 ms only restarts the window.
                    exitTime = System.currentTimeMillis();
                    // 点击后赋值给count
                    count = position;

                }
                // 如果两次点击的时间间隔不大于1秒，那么正常响应程序
                else {
                    // 如果这次点击的item不等于上次点击的item，那么提示双击设置闹钟，并重置count
                    if (count != position) {
                        // A second tap on a different row within the window cancels the pending
                        // tap and shows a hint that a double tap is needed.
                        count = -1;
                        UIToastUtil.setLongToast(Activity_MeTab_Remind.this,
                                "双击设置闹钟");

                    } else {
                        // exitTime is not updated here, so a third quick tap within the same
                        // window finds count at -1 and only shows the hint.
                        count = -1;

                        // 展示编辑闹钟的对话框
                        Log.d("+++++++++++", "设置");
                        // Uses the same position-to-slot counting as the long-press handler, but
                        // reads clockId with a default of 0.
                        int c = 0;
                        for (int i = 0; i < 8; i++) {

                            Log.d("+++++++++++", "in the for{}  i=" + i);

                            if (sp_Activity_MeTab_Remind.getInt("clockId" + i,
                                    0) >= 0) {

                                if (position == c) {
                                    Log.d("+++++++++++", "选中第" + i
                                            + "闹钟被选中重设");
                                    // Passes the slot index, which the dialog uses to prefill that
                                    // slot's tip, hour and minute.
                                    showCustomDialogSetRemind(clockTitle_canl,
                                            i);
                                    return;
                                }
                                c++;
                            }
                        }
                    }
                }
            }
        });

    }

    /*
     * 创建一个集合 获取你要在listView显示的数据
     */
    private List<Remind_Item> getData() {

        // 创建一个集合，泛型是实体类对象
        List<Remind_Item> list = new ArrayList<Remind_Item>();

        // Scans all eight slots in order, so list positions follow slot order and empty slots are
        // skipped.
        for (int i = 0; i < 8; i++) {

            int id = sp_Activity_MeTab_Remind.getInt("clockId" + i, -1);
            Log.d("clock id", "存在的id-->" + id);

            if (id >= 0) {
                Remind_Item ri = new Remind_Item();

                // The stored hour text is parsed and zero-padded to two digits: "7" becomes "07",
                // while "30" and other values of 10 or more keep their stored text. A missing key
                // falls back to "07", and non-numeric text makes Integer.valueOf throw
                // NumberFormatException.
                ri.setHours(Integer.valueOf(sp_Activity_MeTab_Remind.getString(
                        "clockHours" + id, "07")) < 10 ? "0"
                        + Integer.valueOf(sp_Activity_MeTab_Remind.getString(
                                "clockHours" + id, "07")) : sp_Activity_MeTab_Remind.getString(
                        "clockHours" + id, "07"));
                // The minute is padded the same way, read from the clockSecond key with a fallback
                // of "30"; a stored "00" parses to 0 and becomes "0" + 0, which is "00".
                ri.setMinute(Integer.valueOf(sp_Activity_MeTab_Remind.getString(
                        "clockSecond" + id, "30")) < 10 ? "0"
                        + Integer.valueOf(sp_Activity_MeTab_Remind.getString(
                                "clockSecond" + id, "30")) : sp_Activity_MeTab_Remind.getString(
                        "clockSecond" + id, "30"));
                // The literal text "null" serves as the missing-tip marker and is replaced with
                // the first default tip.
                if (sp_Activity_MeTab_Remind.getString("clockTips" + id, "null")
                        .equals("null")) {
                    ri.setTips(this.getResources().getString(
                            R.string.remind_tips01));
                } else
                    ri.setTips(sp_Activity_MeTab_Remind.getString("clockTips"
                            + id, "null"));
                // An absent status key reads as true here.
                ri.setBl(sp_Activity_MeTab_Remind.getBoolean("clockStatus"
                        + id, true));
                Log.d("+++++++++++", "第几" + id + "个");
                list.add(ri);
            }

        }

        return list;
    }

    /**
     * 定义实体类
     */
    public class Remind_Item {

        /**
         * Holds one row for the adapter: the padded hour and minute text, the tip text, and the
         * switch state taken from clockStatus.
         */
        String hours;
        String minute;
        String tips;
        Boolean bl;

        /**
         * @return the hours
         */

        public String getHours() {
            return hours;
        }

        /**
         * @param hours
         *            the hours to set
         */
        public void setHours(String hours) {
            this.hours = hours;
        }

        /**
         * @return the minute
         */
        public String getMinute() {
            return minute;
        }

        /**
         * @param minute
         *            the minute to set
         */
        public void setMinute(String minute) {
            this.minute = minute;
        }

        /**
         * @return the tips
         */
        public String getTips() {
            return tips;
        }

        /**
         * @param tips
         *            the tips to set
         */
        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * @return the bl
         */
        public Boolean getBl() {
            return bl;
        }

        /**
         * @param bl
         *            the bl to set
         */
        public void setBl(Boolean bl) {
            this.bl = bl;
        }

    }

    /**
     * 显示设置闹钟对话框
     */
    public void showCustomDialogSetRemind(String title, int id) {
        CustomDialogSetRemind.Builder builder = new CustomDialogSetRemind.Builder(
                this);
        // An id of -1 means a new alarm, so nothing is prefilled; otherwise the tip, hour and
        // minute come from that slot, with fallbacks of 8 and 9 when the time keys are absent.
        if (id != -1) {

            builder.setTips(sp_Activity_MeTab_Remind.getString("clockTips"
                    + id, null));

            builder.setCurrentValueHours(Integer
                    .valueOf(sp_Activity_MeTab_Remind.getString("clockHours"
                            + id, "8")));
            builder.setCurrentValueMinute(Integer
                    .valueOf(sp_Activity_MeTab_Remind.getString("clockSecond"
                            + id, "9")));
        }
        builder.setTitle(title);
        // 为了标记闹钟的id
        builder.setId(id);

        // Both buttons dismiss the dialog and post 0xaa33, so the list reloads whether the user
        // confirms or cancels.
        builder.setSureClickListener(R.string.about_me_dialog_sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Log.e("CustomDialogSetRemind", "sure");
                        mhandler.sendEmptyMessage(0xaa33);
                    }
                });

        builder.setCancelClickListener(R.string.about_me_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Log.e("CustomDialogSetRemind",
                                "cancel");
                        mhandler.sendEmptyMessage(0xaa33);
                    }
                });
        builder.create().show();
    }

    /**
     * 显示删除部分闹钟的对话框
     */

    public void showDeleteClockDialog(final int id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("是否删除该闹钟？！");

        builder.setPositiveButton(R.string.about_me_dialog_sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Log.e("dialog", "是否删除该闹钟");

                        Log.d("", "要删除的id" + id);
                        // Deletion empties the slot in place without shifting later slots, so
                        // other alarms keep their indexes; the clockId of -1 is what hides the
                        // slot from getData.
                        ed_Activity_MeTab_Remind.putInt("clockId" + id, -1);
                        ed_Activity_MeTab_Remind.remove("clockStatus" + id);
                        ed_Activity_MeTab_Remind.remove("clockHours" + id);
                        ed_Activity_MeTab_Remind.remove("clockSecond" + id);
                        ed_Activity_MeTab_Remind.remove("clockTips" + id);
                        // Decrements the stored count, reading 0 when the key is absent.
                        ed_Activity_MeTab_Remind.putInt("clockSize",
                                sp_Activity_MeTab_Remind.getInt("clockSize", 0) - 1);
                        ed_Activity_MeTab_Remind.commit();

                        // Removes the Week flags for days 0 to 6 of this slot.
                        for (int i = 0; i < 7; i++) {
                            ed_Activity_MeTab_Remind
                                    .remove("clock" + id + "Week" + i);
                            ed_Activity_MeTab_Remind.commit();
                        }

                        Log.e("dialog",
                                "是否删除该闹钟iddddd"
                                        + sp_Activity_MeTab_Remind.getInt(
                                                "clockId" + id, -2));
                        Log.e("dialog",
                                "是否删除该闹钟iddddd"
                                        + sp_Activity_MeTab_Remind.getBoolean(
                                                "clockStatus" + id, false));
                        Log.e("dialog",
                                "是否删除该闹钟iddddd"
                                        + sp_Activity_MeTab_Remind.getString(
                                                "clockHours" + id, "-2"));

                        // Reloads the list so the deleted row disappears.
                        mhandler.sendEmptyMessage(0xaa33);

                    }
                });

        builder.setNegativeButton(R.string.about_me_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Log.e("dialog", "cancel");
                        mhandler.sendEmptyMessage(0xaa33);
                    }
                });
        builder.create().show();
    }

    /**
     * The add button opens the editor with slot -1, which means a new alarm.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_remind_back:
            finish();
            break;

        case R.id.tv_remind_add:
            showCustomDialogSetRemind(clockTitle_add, -1);
            break;

        default:
            break;

        }
    }

}
