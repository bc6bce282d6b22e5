/*
 * Shows the signed-in user's profile tab: ranks, identity, date, location-based weather and the
 * state of a Bluetooth LE device, and sends taps to other screens. onCreateView binds the views
 * and reads the stored user id. It also starts a location client, whose callback posts a message
 * to the handler that looks up weather, and registers a receiver for GATT connect and disconnect
 * broadcasts. onStart then fetches ranks with that id. The handler runs weather results, opens the
 * statistics screen after a background prefetch, and writes an identification byte to the device
 * after a connect; the time-sync tap writes a framed timestamp packet only when the static
 * BleLinkStatus is nonzero.
 */
package com.soltetix.sunrise.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.Activity_AddBleDevice;
import com.soltetix.sunrise.Activity_Logincontent;
import com.soltetix.sunrise.Activity_MeTab_Aboutme;
import com.soltetix.sunrise.Activity_MeTab_DataCount;
import com.soltetix.sunrise.Activity_MeTab_DayTarget;
import com.soltetix.sunrise.Activity_MeTab_Remind;
import com.soltetix.sunrise.Activity_MeTab_UserInfo;
import com.soltetix.sunrise.constant.UserRangeData;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.service.LinkBleDeviceService;
import com.soltetix.sunrise.service.WeatherDataService;
import com.soltetix.sunrise.utils.CustomDialog;
import com.soltetix.sunrise.utils.CustomProgressDialog;
import com.soltetix.sunrise.utils.GlobalData;
import com.soltetix.sunrise.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/*我的界面，包含用户信息展示修改和设备直连等功能以及其他设置*/
public class Fragment_tabcontent_me extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView looks up every child view through it, so it must be
     * set before initView runs.
     */
    private View view;
    private ImageView iv_Fragment_tabcontent_me_icon;//用户头像
    private ImageView iv_mainme_weathericon;//天气图标
    private TextView tv_Fragment_tabcontent_me_username;//用户昵称
    private TextView tv_Fragment_tabcontent_me_userid;//用户ID
    private TextView tv_Fragment_tabcontent_me_friendrange;//好友排行榜
    private TextView tv_Fragment_tabcontent_me_worldrange;//世界排行榜

    private RelativeLayout layout_devicectrl;
    private RelativeLayout layout_exit;
    private RelativeLayout layout_aboutme;
    private RelativeLayout layout_datacount;
    private RelativeLayout layout_daytarget;
    private RelativeLayout layout_remind;
    private RelativeLayout layout_timesynchro;
    private RelativeLayout layout_selfinfo;
    private TextView tv_timesynchro;
    private TextView tv_mydevice_status;
    private TextView tv_tabMe_wendu;
    private TextView tv_tabMe_date;
    private TextView tv_tabMe_address;
    /**
     * Preferences file UserData, opened in initView; supplies the user id and nickname and
     * receives the rank values written in getUserInfo or by the handler.
     */
    private SharedPreferences sp_tabcontent_me;
    private SharedPreferences.Editor ed_tabcontent_me;
    private long id;//用户ID
    private long friendrange;//好友排行榜
    private long worldrange;//世界排行榜
    /**
     * Rank payload from the last successful getUserInfo call; it stays null while every request
     * has failed.
     */
    UserRangeData userRange;
    /**
     * Static, so one link state is shared by every instance of this fragment in the process; only
     * mGattUpdateReceiver changes it, and the time-sync tap reads it rather than GlobalData.
     */
    private static int BleLinkStatus = 0;
    private long exitTime = 0;

    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
     * show after a stop builds a fresh dialog.
     */
    private CustomProgressDialog progressDialog;

    /**
     * City from the latest location result; the handler's 10000 case trims it in place before the
     * weather lookup, so it does not always hold the raw value.
     */
    private String city = null;
    //定位相关
    public LocationClient mLocationClient = null;
    /**
     * Listener registered with mLocationClient in getBDaddress.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Order matters: initView must run first because getBDaddress, getDateData and the receiver
     * callbacks write into the views it looks up, and it also loads id and the preference editor
     * that onStart uses.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_tabcontent_metab, container, false);
        initView();
        getBDaddress();
        getDateData();//获取日期

        getBleStatus();//蓝牙连接状况
        Log.e("blestatus==", BleLinkStatus + "");

        return view;
    }
    /*获取当前地址信息*/
    private void getBDaddress() {
        // Built on the application context; the client is stopped in onDestroy, which relies on
        // this method having run in onCreateView.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(myListener); //注册监听函数
        // Options are set before start is called so the client runs with them from the beginning.
        setLocationOption();
        mLocationClient.start(); //开始定位
    }
    /*定位的一些配置*/
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setServiceName("com.baidu.location.f");    // 设置定位服务的包名
        option.setAddrType("all");   // 设置返回地址信息，默认只返回经纬度
        option.setPriority(2);// 设置优先级
        option.setPriority(1);
        option.disableCache(true);    // 不开启缓存
        mLocationClient.setLocOption(option);
    }

    /**
     * Both action strings must match the ones compared in mGattUpdateReceiver; a broadcast with
     * any other action never reaches it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.soltetix.sunrise.service.BluetoothLeService.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.soltetix.sunrise.service.BluetoothLeService.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }
    /*蓝牙连接状态*/
    private void getBleStatus() {
        //判断蓝牙连接状况
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }
    /*fragment的生命周期函数onStart*/
    public void onStart() {
        super.onStart();
        // Runs on every start, so ranks are requested again each time the tab becomes visible; id
        // was already loaded by initView during onCreateView.
        getUserInfo();//获取用户信息
    }

    /*获取用户信息*/
    private void getUserInfo() {
        // Asks the server for the ranks of the stored id. All three outcomes (null map, nonzero
        // statusCode, success) fill the icon, id and nickname from preferences; only a statusCode
        // of 0 replaces the ranks and saves them.
        Map<String, Object> map =
                HttpUrlRequest.getInstance()
                        .queryPersonRangeInfoAction(getActivity(), id, "getRanking.do");
        Log.d("bsfbbvdbvhjsbh", "map=" + map);
        if (map != null) {
            // A statusCode of 0 marks success; any other value shows 0 for both ranks without
            // touching the saved ones.
            int value = (int) map.get("statusCode");
            if (value == 0) {
                userRange = (UserRangeData) map.get("data");
                friendrange = userRange.getRankingFriends();
                worldrange = userRange.getRankingWorld();
                // Ranks are saved under friendrange and worldrange, the same keys the handler
                // writes, and commit writes them synchronously.
                ed_tabcontent_me.putLong("friendrange", friendrange);
                ed_tabcontent_me.putLong("worldrange", worldrange);
                ed_tabcontent_me.commit();

                iv_Fragment_tabcontent_me_icon.setImageResource(R.drawable.aaaaaaa00001);
                tv_Fragment_tabcontent_me_friendrange.setText(friendrange + "");
                tv_Fragment_tabcontent_me_worldrange.setText(worldrange + "");
                tv_Fragment_tabcontent_me_userid.setText(Long.toString(sp_tabcontent_me.getLong("id", 0)));
                // When no nickname was stored, the literal text null is shown.
                tv_Fragment_tabcontent_me_username.setText(sp_tabcontent_me.getString("nickName", "null"));
                Log.d("aaaafishon", "wwww");
            } else {
                iv_Fragment_tabcontent_me_icon.setImageResource(R.drawable.aaaaaaa00001);
                tv_Fragment_tabcontent_me_friendrange.setText("0");
                tv_Fragment_tabcontent_me_worldrange.setText("0");
                tv_Fragment_tabcontent_me_userid.setText(Long.toString(sp_tabcontent_me.getLong("id", 0)));

                tv_Fragment_tabcontent_me_username.setText(sp_tabcontent_me.getString("nickName", "null"));
            }
        } else {
            iv_Fragment_tabcontent_me_icon.setImageResource(R.drawable.aaaaaaa00001);
            tv_Fragment_tabcontent_me_friendrange.setText("0");
            tv_Fragment_tabcontent_me_worldrange.setText("0");
            tv_Fragment_tabcontent_me_userid.setText(Long.toString(sp_tabcontent_me.getLong("id", 0)));
            tv_Fragment_tabcontent_me_username.setText(sp_tabcontent_me.getString("nickName", "null"));

        }
    }

    /*获取日期信息*/
    private void getDateData() {
        // The clock is read once, so both labels show the same moment.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so a raw value of 2 is shown as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int sec = calendar.get(Calendar.SECOND);

        tv_tabMe_date.setText(year + "-" + month + "-" + day);
        // Fields are not zero-padded: month 4, day 3 at 9:05:07 shows as ...-4-3 9:5:7. A
        // successful time-sync tap later overwrites this label with its own formatted time.
        tv_timesynchro.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + sec);
    }
    /*初始化View*/
    private void initView() {
        //获取Me标签页面中的控件

        layout_devicectrl = (RelativeLayout) view.findViewById(R.id.layout_metab_devicectrl);
        layout_exit = (RelativeLayout) view.findViewById(R.id.layout_metab_exit);
        layout_aboutme = (RelativeLayout) view.findViewById(R.id.layout_metab_aboutme);
        layout_datacount = (RelativeLayout) view.findViewById(R.id.layout_metab_datacount);
        layout_daytarget = (RelativeLayout) view.findViewById(R.id.layout_metab_daytarget);
        layout_remind = (RelativeLayout) view.findViewById(R.id.layout_metab_remind);
        layout_timesynchro = (RelativeLayout) view.findViewById(R.id.layout_metab_timesynchro);
        // Every layout registered here needs a case in onClick, which switches on these view ids.
        layout_selfinfo = (RelativeLayout) view.findViewById(R.id.layout_tabme_headicontitle);

        //注册点击事件
        layout_exit.setOnClickListener(this);
        layout_devicectrl.setOnClickListener(this);
        layout_aboutme.setOnClickListener(this);
        layout_datacount.setOnClickListener(this);
        layout_daytarget.setOnClickListener(this);
        layout_remind.setOnClickListener(this);
        layout_timesynchro.setOnClickListener(this);
        layout_selfinfo.setOnClickListener(this);
        //绑定控件
        tv_tabMe_date = (TextView) view.findViewById(R.id.tv_mainme_date);
        tv_tabMe_address = (TextView) view.findViewById(R.id.tv_mainme_addressname);
        tv_tabMe_wendu = (TextView) view.findViewById(R.id.tv_mainme_temperature);
        iv_Fragment_tabcontent_me_icon = (ImageView) view.findViewById(R.id.iv_mainme_usericon);
        iv_mainme_weathericon = (ImageView) view.findViewById(R.id.iv_mainme_weathericon);
        tv_Fragment_tabcontent_me_userid = (TextView) view.findViewById(R.id.tv_mainme_userid);
        tv_Fragment_tabcontent_me_username = (TextView) view.findViewById(R.id.tv_mainme_username);
        tv_Fragment_tabcontent_me_friendrange = (TextView) view.findViewById(R.id.tv_mainme_friendRange);
        tv_Fragment_tabcontent_me_worldrange = (TextView) view.findViewById(R.id.tv_mainme_worldRange);
        tv_timesynchro = (TextView) view.findViewById(R.id.tv_metab_mtimesynchro);
        tv_mydevice_status = (TextView) view.findViewById(R.id.tv_metab_mydevicestatus);
        // The initial device label comes from GlobalData; after that mGattUpdateReceiver updates
        // it on each connect or disconnect broadcast.
        if ((GlobalData.getBleLinkStatus() != 0)) {
            tv_mydevice_status.setText(getString(R.string.metab_mydevicestatus_cnn));
        } else {
            tv_mydevice_status.setText(getString(R.string.metab_mydevicestatus_dis));
        }
        //获取ID
        sp_tabcontent_me = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        ed_tabcontent_me = sp_tabcontent_me.edit();
        // Id defaults to 0 when nothing is stored, and it is read once per view creation, so
        // getUserInfo keeps using this value until the view is rebuilt.
        id = sp_tabcontent_me.getLong("id", 0);
    }

    /*Fragment生命周期函数*/
    public void onDestroy() {
        super.onDestroy();
        // Stops the client started in getBDaddress and unregisters the receiver registered in
        // getBleStatus; both were set up in onCreateView.
        mLocationClient.stop(); //结束定位
        getActivity().unregisterReceiver(mGattUpdateReceiver);
    }

    /*生命周期函数*/
    public void onStop() {
        super.onStop();
        // Dismisses the loading dialog once the statistics screen covers this one; onDestroyView
        // calls the same method, and its null check makes the second call do nothing.
        stopProgressDialog();
    }

    /*当页面销毁时，关闭滚动条*/
    public void onDestroyView() {
        super.onDestroyView();
        stopProgressDialog();
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment; the location callback, the statistics thread and the GATT receiver
     * send work back through it.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0xaab1://好友排名
                    Log.d("handler", "0xaab1");
                    // Cases 0xaab1 and 0xaab2 expect msg.obj to hold a Long; the unboxing cast
                    // fails for any other type.
                    tv_Fragment_tabcontent_me_friendrange.setText("" + (long) msg.obj);
                    ed_tabcontent_me.putLong("friendrange", (long) msg.obj);
                    ed_tabcontent_me.commit();
                    break;
                case 0xaab2://世界排名
                    Log.d("handler", "0xaab2");
                    tv_Fragment_tabcontent_me_worldrange.setText("" + (long) msg.obj);
                    ed_tabcontent_me.putLong("worldrange", (long) msg.obj);
                    ed_tabcontent_me.commit();
                    break;
                case 10000:
                    if (city != null) {
                        // Drops the last character of the city before the lookup, so a
                        // three-character name becomes its first two characters; an empty string
                        // here would make substring throw.
                        city = city.substring(0, city.length() - 1);

                        Log.e("city ", city);
                        WeatherDataService weatherDataService = new WeatherDataService();
                        try {
                            // The weather lookup runs inside the handler on its looper thread; a
                            // null map leaves the temperature and icon unchanged, and both caught
                            // exceptions are only printed.
                            Map<String, String> mapdata = weatherDataService.getWeatherData(city, getActivity());
                            if (mapdata != null) {
                                String wendu = mapdata.get("wendu");
                                String type = mapdata.get("type");

                                tv_tabMe_wendu.setText(wendu + "℃" + "  " + type);
                                // Each recognised condition picks an icon; any other type text
                                // keeps the icon already shown.
                                if (type.equals("晴")) {
                                    iv_mainme_weathericon.setImageResource(R.drawable.weathericon_sun);
                                } else if (type.equals("多云") || type.equals("阴")) {
                                    iv_mainme_weathericon.setImageResource(R.drawable.weathericon_cloud);
                                } else if (type.equals("小雨")) {
                                    iv_mainme_weathericon.setImageResource(R.drawable.weathericon_cloud_drizzle);
                                } else if (type.equals("大雨")) {
                                    iv_mainme_weathericon.setImageResource(R.drawable.weathericon_cloud_rain);
                                } else if (type.equals("雪")) {
                                    iv_mainme_weathericon.setImageResource(R.drawable.weathericon_cloud_snow);
                                }
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                // Sent by the statistics thread after the prefetch or the cache check, so the
                // screen is opened from the handler's thread.
                case 4:
                    Intent intent = new Intent(getActivity(), Activity_MeTab_DataCount.class);
                    startActivity(intent);
                    break;
                // Posted by mGattUpdateReceiver on connect, so the identify write follows the
                // status update through the queue.
                case 0xaab3:
                    Log.d("tag", "sendIdentifyOfApp");
                    sendIdentifyOfApp();
                    break;
            }

        }
    };

    /**
     * Receives location results from mLocationClient and passes them on: the city goes into the
     * shared field, and message 10000 triggers the weather lookup.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            city = location.getCity();
            // The label shows the untrimmed city; only the value used for the weather lookup is
            // shortened.
            tv_tabMe_address.setText(location.getCity());
            handler.sendEmptyMessage(10000);


        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    /*点击事件*/
    public void onClick(View v) {
        // Dispatches on the ids of the layouts registered in initView.
        switch (v.getId()) {
            /*按钮1--个人信息*/
            case R.id.layout_tabme_headicontitle:
                Intent intent = new Intent(getActivity(), Activity_MeTab_UserInfo.class);
                startActivity(intent);
                break;
            /*按钮2--设备配置*/
            case R.id.layout_metab_devicectrl:
                Intent intent1 = new Intent(getActivity(), Activity_AddBleDevice.class);
                // Passes the current link state from GlobalData to the device screen.
                intent1.putExtra("status", GlobalData.getBleLinkStatus());
                startActivity(intent1);
                break;
            /*按钮--时间同步*/
            case R.id.layout_metab_timesynchro:

                // Checks the static BleLinkStatus, which only mGattUpdateReceiver sets, so a link
                // reported only through GlobalData still counts as disconnected here.
                if (BleLinkStatus == 0) {
                    Toast.makeText(getActivity(), getString(R.string.metab_timesynchro_discnn), Toast.LENGTH_SHORT).show();
                } else {
                    Time time = new Time();
                    time.setToNow();
                    // Seconds since the epoch, shifted forward by 28800 seconds; this shifted
                    // value is what goes into the packet.
                    long ts = (System.currentTimeMillis() / 1000) + 28800;

                    // The byte extraction below takes an eight-digit hex string; for example, ts =
                    // 0x5A1B2C3D gives 5a1b2c3d.
                    String recDataTimestam = Long.toHexString(ts);
                    Log.e("data", recDataTimestam);
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                    // Undoing the shift gives the current time truncated to whole seconds,
                    // formatted in the device's default time zone for the label.
                    String thisTime = sDateFormat.format(new Date(((ts - 28800) * 1000) + 0));

                    // Fifteen-byte frame: fixed bytes 0-4, the timestamp in 5-8, a two-byte sum in
                    // 9-10, then fixed bytes 11-14.
                    byte[] dat = new byte[15];
                    dat[0] = (byte) 0x12;
                    dat[1] = 0x34;
                    dat[2] = (byte) 0x0B;
                    dat[3] = (byte) 0x12;
                    dat[4] = 0x04;


                    // The timestamp is written least significant byte first: for 5a1b2c3d, dat[5]
                    // to dat[8] are 0x3D, 0x2C, 0x1B, 0x5A.
                    dat[5] = (byte) Integer.parseInt(recDataTimestam.substring(6, 8), 16);
                    dat[6] = (byte) Integer.parseInt(recDataTimestam.substring(4, 6), 16);
                    dat[7] = (byte) Integer.parseInt(recDataTimestam.substring(2, 4), 16);
                    dat[8] = (byte) Integer.parseInt(recDataTimestam.substring(0, 2), 16);
                    dat[9] = (byte) 0xa4;
                    dat[10] = (byte) 0x01;


                    int sum = 0;
                    // Sum of the four timestamp bytes plus 0x0B, 0x12 and 0x04 (33 together); for
                    // 5a1b2c3d it is 61+44+27+90+33 = 255 = 0xFF.
                    sum = (Integer.parseInt(recDataTimestam.substring(6, 8), 16) + Integer.parseInt(recDataTimestam.substring(4, 6), 16) + Integer.parseInt(recDataTimestam.substring(2, 4), 16) + Integer.parseInt(recDataTimestam.substring(0, 2), 16) + Integer.parseInt("0b", 16) + Integer.parseInt("12", 16) + Integer.parseInt("04", 16));
                    // The sum's hex length decides how it is split into dat[9] and dat[10]. Up to
                    // two digits, it fits in dat[9] and dat[10] is 0, so 0xFF gives dat[9] = 0xFF.
                    if (Integer.toHexString(sum).length() == 0) {
                        dat[9] = (byte) 0x00;
                        dat[10] = (byte) 0x00;
                    } else if (Integer.toHexString(sum).length() == 1) {
                        dat[9] = (byte) Integer.parseInt(Integer.toHexString(sum), 16);
                        dat[10] = (byte) 0x00;

                    } else if (Integer.toHexString(sum).length() == 2) {
                        dat[9] = (byte) Integer.parseInt(Integer.toHexString(sum), 16);
                        dat[10] = (byte) 0x00;

                    } else if (Integer.toHexString(sum).length() == 3) {
                        // Three digits are padded to four so the high byte goes into dat[10] and
                        // the low byte into dat[9]: 0x2A5 becomes 02a5, giving dat[10] = 0x02 and
                        // dat[9] = 0xA5.
                        String recDataString1 = "0" + Integer.toHexString(sum);


                        dat[10] = (byte) Integer.parseInt(recDataString1.substring(0, 2), 16);
                        dat[9] = (byte) Integer.parseInt(recDataString1.substring(2, 4), 16);
                        Log.e("bb10", dat[10] + "==" + dat[9]);
                    } else if (Integer.toHexString(sum).length() == 4) {
                        String recDataString1 = Integer.toHexString(sum);

                        dat[9] = (byte) Integer.parseInt(recDataString1.substring(0, 2), 16);
                        dat[10] = (byte) Integer.parseInt(recDataString1.substring(2, 4), 16);
                    }


                    dat[11] = (byte) 0x00;
                    dat[12] = (byte) 0x00;
                    dat[13] = (byte) 0x43;
                    dat[14] = (byte) 0x21;
                    String TARGET_CRX_SRV_UUID = "1aabcdef-1111-2222-0000-facebeadaaaa";
                    String TARGET_CHARACTERISTIC_CRX_UUID = "facebead-ffff-eeee-0020-facebeadaaaa";
                    // Only the write result decides the message; the label shows thisTime only
                    // when setDataWriteRXCharacteristic reports success.
                    boolean written = LinkBleDeviceService.getInstance(getActivity()).setDataWriteRXCharacteristic(TARGET_CRX_SRV_UUID, TARGET_CHARACTERISTIC_CRX_UUID, dat);
                    if (written)
                    {
                        Toast.makeText(getActivity(), getString(R.string.metab_timesynchro_successtest1), Toast.LENGTH_SHORT).show();
                        tv_timesynchro.setText(getString(R.string.metab_timesynchro_successtest2) + thisTime);
                    }
                    else Toast.makeText(getActivity(), getString(R.string.metab_timesynchro_errortest), Toast.LENGTH_SHORT).show();
                }
                break;
            /*按钮3--计步统计信息*/
            case R.id.layout_metab_datacount:
                // The dialog is shown before the thread starts and is dismissed in onStop once the
                // statistics screen covers this one.
                startProgressDialog();
                new Thread(new Runnable() {
                    public void run() {
                        // Runs off the main thread because getDataFromNet makes eight network
                        // requests in sequence.
                        String stringFromSP = getTagFromSharedPreference();
                        // An empty tag means no prefetch has finished yet; in that branch the
                        // fetch runs first, and the screen opens only after it returns.
                        if ("" == stringFromSP) {//说明SP数据中无数据，需要从网络获取
                            getDataFromNet();
                            PrefUtils.setString(getActivity(), "Statics_all_data_tag", "yes");
                            handler.sendEmptyMessage(4);
                        } else {//说明SP数据中已有数据，直接跳转
                            handler.sendEmptyMessage(4);
                        }
                    }
                }).start();
                break;
            /*按钮4--日目标信息*/
            case R.id.layout_metab_daytarget:
                Intent intent4 = new Intent(getActivity(), Activity_MeTab_DayTarget.class);
                startActivity(intent4);
                break;
            /*按钮5--提醒*/
            case R.id.layout_metab_remind:
                Intent intent5 = new Intent(getActivity(), Activity_MeTab_Remind.class);
                startActivity(intent5);
                break;
            /*按钮6--关于我*/
            case R.id.layout_metab_aboutme:
                Intent intent6 = new Intent(getActivity(), Activity_MeTab_Aboutme.class);
                startActivity(intent6);
                break;
            /*按钮7--退出当前账号*/
            case R.id.layout_metab_exit:
                showDeleteClockDialog();
                break;
        }

    }

    /**
     * Writes the single byte 0xAA to the identify characteristic and retries at once on failure.
     */
    private void sendIdentifyOfApp() {
        byte value[] = new byte[1];
        value[0] = (byte) 0xAA;
        // Limits the attempts: after the first failure ++count is 1, and the loop ends when the
        // fifth failure makes it 5, so at most five writes are tried with no pause between them.
        int count = 0;
        String TARGET_CRX_SRV_UUID = "2aabcdef-1111-2222-0000-facebeadaaaa";
        String TARGET_CHARACTERISTIC_CRX_UUID = "facebead-ffff-eeee-0100-facebeadaaaa";
        //写入失败时重试，最多尝试5次
        while (!LinkBleDeviceService.getInstance(getActivity()).
                setDataWriteRXCharacteristic(TARGET_CRX_SRV_UUID, TARGET_CHARACTERISTIC_CRX_UUID, value)
                && ++count != 5) {
        }
    }

    /*登出账号时弹出的对话框*/
    private void showDeleteClockDialog() {
        // 创建退出对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("确定退出？");

        builder.setPositiveButton(R.string.about_me_dialog_sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 设置成功后,结束当前Activity
                GlobalData.setActivityStatus(0);//将活动状态置为0
                if (GlobalData.getBleLinkStatus()>0) {//如果蓝牙连接
                    GlobalData.setBleLinkStatus(0);
                    LinkBleDeviceService.getInstance(getActivity()).stopMyBleService(getActivity());
                }

                Intent intent = new Intent(getActivity(), Activity_Logincontent.class);
                // CLEAR_TOP removes activities above an existing login screen in the task, and
                // finishing the host removes this tab's activity as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });

        builder.setNegativeButton(R.string.about_me_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.e("dialog", "cancel");
            }
        });
        // 创建并显示
        builder.create().show();
    }

    /**
     * Registered in getBleStatus and unregistered in onDestroy; keeps the static BleLinkStatus,
     * GlobalData and the status label in step with GATT broadcasts.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.soltetix.sunrise.service.BluetoothLeService.ACTION_GATT_CONNECTED".equals(action)) {
                BleLinkStatus = 1;
                GlobalData.setBleLinkStatus(BleLinkStatus);
                // The identify write is posted rather than called here, so it runs after this
                // callback returns.
                handler.sendEmptyMessage(0xaab3);
                Log.e("blestatus==", BleLinkStatus + "");
                tv_mydevice_status.setText(getString(R.string.metab_mydevicestatus_cnn));
            } else if ("com.soltetix.sunrise.service.BluetoothLeService.ACTION_GATT_DISCONNECTED".equals(action)) {
                BleLinkStatus = 0;
                GlobalData.setBleLinkStatus(BleLinkStatus);
                Log.e("blestatus==", BleLinkStatus + "");
                // On disconnect the service is both stopped and unbound.
                LinkBleDeviceService.getInstance(getActivity()).stopMyBleService(getActivity());
                LinkBleDeviceService.getInstance(getActivity()).unBindMyBleService();
                tv_mydevice_status.setText(getString(R.string.metab_mydevicestatus_dis));
            }
        }
    };

    /*一次性获取线上数据所有的方法*/
    private void getDataFromNet() {
        //日计步
        String stepsDayData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getHoursSteps.do");
        // Each response is stored only when it is non-null; a failed request leaves any earlier
        // cached value in place.
        if (stepsDayData != null) {
            Log.e("一次性stepsDayData", stepsDayData + "");
            PrefUtils.setString(getActivity(), "Statics_steps_day_data", stepsDayData);
        }
        //七日计步
        String stepsWeekData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getWeeksSteps.do");
        if (stepsWeekData != null) {
            Log.e("一次性stepsWeekData", stepsWeekData + "");
            PrefUtils.setString(getActivity(), "Statics_steps_week_data", stepsWeekData);
        }
        //月计步
        String stepsMonthData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getMonthSteps.do");
        if (stepsMonthData != null) {
            Log.e("一次性stepsMonthData", stepsMonthData + "");
            PrefUtils.setString(getActivity(), "Statics_steps_Month_data", stepsMonthData);
        }
        //日卡路里
        String kllDayData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getHoursCalories.do");
        Log.e("一次性kllDayDataFromNet", kllDayData + "");
        if (kllDayData != null) {
            PrefUtils.setString(getActivity(), "Statics_Kluli_day_data", kllDayData);
        }
        //周卡路里
        String kllWeekData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getWeeksCalories.do");
        Log.e("一次性kllWeekDataFromNet", kllWeekData + "");
        if (kllWeekData != null) {
            PrefUtils.setString(getActivity(), "Statics_Kluli_week_data", kllWeekData);
        }
        //月卡路里
        String kllMonthData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getMonthCalories.do");
        Log.e("一次性kllMonthDataFromNet", kllMonthData + "");
        if (kllMonthData != null) {
            PrefUtils.setString(getActivity(), "Statics_Kluli_month_data", kllMonthData);
        }

        //心率
        String hrJsonData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getSevenTimesHr.do");
        Log.e("一次性hrJsonDataFromNet", hrJsonData + "");
        if (hrJsonData != null) {
            PrefUtils.setString(getActivity(), "Statics_hr_data", hrJsonData);
        }

        //睡眠
        String sleepData = HttpUrlRequest.getInstance().httpPostRequestFirst(getActivity(), "getTwelveDaysSleep.do");
        Log.e("一次性sleepJsonDataFromNet", sleepData + "");
        if (sleepData != null) {
            PrefUtils.setString(getActivity(), "Statics_sleep_data", sleepData);
        }

        //等所有数据都获取到后，在将返回标志符SP数据置为yes
        // 标志符存入到SP里，就不用每次连线上去获取了
        PrefUtils.setString(getActivity(), "Statics_all_data_tag", "yes");
    }

    /*查询SP里是否存有数据的标志*/
    private String getTagFromSharedPreference() {
        // Returns an empty string when the tag was never stored.
        return PrefUtils.getString(getActivity(), "Statics_all_data_tag", "");
    }

    /*启动滚动条*/
    private void startProgressDialog() {
        // An existing dialog is reused, so repeated taps before a stop show the same instance.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setMessage("努力加载中...");
        }

        progressDialog.show();
    }

    /*停止滚动条*/
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference lets the next start build a new dialog for the current
            // activity.
            progressDialog = null;
        }
    }
}
