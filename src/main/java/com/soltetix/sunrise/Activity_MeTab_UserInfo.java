/*
 * Shows the user's profile, read from the private preferences file "UserData", and opens the
 * profile editor. onCreate opens the preferences and finds the views once, while onStart fills the
 * views from storage each time the screen becomes visible. When a result with code 1 arrives, a
 * completion dialog is shown and then closed one second later through the handler.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.CustomDialogToast;

/*
 *@dec 个人资料
 */
public class Activity_MeTab_UserInfo extends Activity implements View.OnClickListener {

    private SharedPreferences sp_UserInfo;
    private SharedPreferences.Editor ed_UserInfo;

    private TextView tv_userInfo_back;
    private TextView tv_userInfo_modify;

    private ImageView iv_userInfo_icon;
    private TextView tv_userInfo_userid;
    private TextView tv_userInfo_friendrange;
    private TextView tv_userInfo_worldrange;
    private TextView tv_userInfo_username;
    private TextView tv_userInfo_signature;
    private TextView tv_userInfo_sexy;
    private TextView tv_userInfo_birthday;
    private TextView tv_userInfo_weight;
    private TextView tv_userInfo_height;
    private TextView tv_userInfo_favorite;
    /**
     * Set by showCustomDialogToast and dismissed by the handler; it stays null until that method
     * first runs.
     */
    volatile CustomDialogToast dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 不显示标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_metab_userinfo);

        /* 初始化sp */
        sp_UserInfo = getSharedPreferences("UserData",
                MODE_PRIVATE);
        ed_UserInfo = sp_UserInfo.edit();

        // 初始化控见
        initUI();
    }

    @Override
    protected void onStart() {
        // Loading the data here rather than in onCreate refreshes the fields whenever the screen
        // returns to the foreground.
        super.onStart();

        // 从本地拿值
        initData();
    }

    /**
     * 初始化UI
     * 
     */
    private void initUI() {
        /* 从布局上面获得控件 */
        tv_userInfo_back = (TextView) findViewById(R.id.tv_userinfo_back);
        tv_userInfo_modify = (TextView) findViewById(R.id.tv_userinfo_modify);

        /* 设置点击监听 */
        tv_userInfo_back.setOnClickListener(this);
        tv_userInfo_modify.setOnClickListener(this);

        iv_userInfo_icon = (ImageView) findViewById(R.id.iv_userinfo_icon);
        tv_userInfo_userid = (TextView) findViewById(R.id.tv_userinfo_userid);
        tv_userInfo_friendrange = (TextView) findViewById(R.id.tv_userinfo_friendrange);
        tv_userInfo_worldrange = (TextView) findViewById(R.id.tv_userinfo_worldrange);
        tv_userInfo_username = (TextView) findViewById(R.id.tv_userinfo_username);
        tv_userInfo_signature = (TextView) findViewById(R.id.tv_userinfo_favoritespeak);
        tv_userInfo_sexy = (TextView) findViewById(R.id.tv_userinfo_usersexy);
        tv_userInfo_birthday = (TextView) findViewById(R.id.tv_userinfo_birthday);
        tv_userInfo_weight = (TextView) findViewById(R.id.tv_userinfo_userweight);
        tv_userInfo_height = (TextView) findViewById(R.id.tv_userinfo_userheight);
        tv_userInfo_favorite = (TextView) findViewById(R.id.tv_userinfo_userfavorite);
        Log.d("hhhhhh", "initUI");
    }

    private void initData() {
        Log.d("hhhhhh", "initData");
        // Numeric fields are stored as long values and shown with a default of 0, so a missing
        // weight reads "0 kg".
        tv_userInfo_userid.setText(sp_UserInfo.getLong("id", 0) + "");
        tv_userInfo_friendrange.setText(sp_UserInfo.getLong("friendrange", 0)
                + "");
        tv_userInfo_worldrange.setText(sp_UserInfo.getLong("worldrange", 0)
                + "");
        tv_userInfo_username.setText(sp_UserInfo.getString("nickName", ""));
        tv_userInfo_signature.setText(sp_UserInfo.getString("remark", ""));
        tv_userInfo_birthday.setText(sp_UserInfo.getString("birthday", ""));
        tv_userInfo_weight.setText(sp_UserInfo.getLong("weight", 0) + " kg");
        tv_userInfo_height.setText(sp_UserInfo.getLong("height", 0) + " cm");
        // Hobbies falls back to the no-data string, while the other text fields fall back to empty
        // text.
        tv_userInfo_favorite.setText(sp_UserInfo.getString("hobbies",
                getString(R.string.userinfo_nodata)));

        ed_UserInfo.commit();

        // The sex code 3, which is also the value read when the key is absent, shows "no data"; 0
        // shows the boy label, and any other value shows the girl label.
        if (sp_UserInfo.getLong("sex", 3) == 3) {
            Log.d("sex", "yaoguai");
            tv_userInfo_sexy.setText("no data");
        } else if (sp_UserInfo.getLong("sex", 3) == 0) {
            Log.d("sex", "nan");
            tv_userInfo_sexy.setText(R.string.userinfo_boy);
        } else {
            Log.d("sex", "nv");
            tv_userInfo_sexy.setText(R.string.userinfo_girl);

        }
    }
    public void showCustomDialogToast() {
        CustomDialogToast.Builder builder = new CustomDialogToast.Builder(this);
        builder.setMessage(getResources()
                .getString(R.string.userinfo_toast_finish));

        // The dialog is kept in a field so the handler can dismiss it; the delayed runnable posts
        // 0xff01 after 1000 ms.
        dialog = builder.create();
        dialog.show();
        // 一秒后关闭提示框
        mhandle.postDelayed(new Runnable() {

            @Override
            public void run() {
                 mhandle.sendEmptyMessage(0xff01);
            }
        }, 1000);
    }
    Handler mhandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            
            // Dismisses the dialog stored by showCustomDialogToast.
            case 0xff01:
                dialog.dismiss();
                Log.e("hhh====================h","关闭diaolog");
                break;

            default:
                break;
            }
        };
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 triggers the completion dialog; any other result code does nothing.
        if (resultCode == 1) {
            showCustomDialogToast();
        }
    }

    @Override
    public void onClick(View v) {
        /** 点击事件 */
        switch (v.getId()) {

        case R.id.tv_userinfo_back:
            finish();
            break;
        case R.id.tv_userinfo_modify:
            // Starts the editor with request code 1, then finishes this screen.
            Intent intent = new Intent(Activity_MeTab_UserInfo.this,
                    Activity_MeTab_UserInfoSet.class);
            startActivityForResult(intent, 1);
            finish();
            break;

        default:
            break;
        }
    }
}
