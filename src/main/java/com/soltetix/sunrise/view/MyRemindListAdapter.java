/*
 * Shows the reminder rows in a list and turns each row's switch into a stored on/off status plus
 * one or more Bluetooth LE frames for the band. getView binds a Remind_Item's hour, minute and tip
 * text and sets the switch from the item or from list_status, then attaches a listener for that
 * row. A toggle maps the row position to a slot 0..7 in the "DataOfRemind" preferences, saves
 * clockStatus and calls SendClockData with 128 for on or 0 for off. SendClockData reads the slot's
 * time and weekday flags, works out how many days ahead each selected weekday is, and calls
 * DealData2Send once per weekday. DealData2Send turns the target time into seconds with getTime
 * and packs and writes the frame; the preference fields it reads are set only in getView, so
 * getView must run before any send.
 */
package com.soltetix.sunrise.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.Activity_MeTab_Remind;
import com.soltetix.sunrise.service.LinkBleDeviceService;
import com.soltetix.sunrise.utils.CustomSwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the reminder list. Each row shows one Remind_Item and a CustomSwitchButton. Toggling
 * the switch writes clockStatus for the matching slot in "DataOfRemind", then builds one 17-byte
 * frame per weekday selected for that slot and writes it to the band.
 */
public class MyRemindListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied: the toggle handlers call setBl on these items, so the
	 * caller's list sees every switch change.
	 */
	private List<Activity_MeTab_Remind.Remind_Item> datas;
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Per-position copy of the switch state, padded with false up to the highest position bound so
	 * far; the toggle handlers update it together with the item's bl.
	 */
	List<Boolean> list_status =new ArrayList<Boolean>();
	/**
	 * Last position synced from the data in getView; compared with datas.size() to pick which
	 * source sets the switch.
	 */
	int flag=0;
	/**
	 * Reassigned on every getView call, each time to the "DataOfRemind" file; the listeners and
	 * SendClockData read this field, so it is null until the first row is bound.
	 */
	private SharedPreferences sp_MyRemindListAdapter;
	private SharedPreferences.Editor ed_MyRemindListAdapter;
	
	/**
	 * context opens the preferences, the Bluetooth service and the inflater; activity is only
	 * stored.
	 */
	public MyRemindListAdapter(List<Activity_MeTab_Remind.Remind_Item> datas,Context context,Activity activity){
		
		this.datas = datas;
		this.context = context;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		
	}
	
	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * The row position doubles as the id, so ids shift when items are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}
	//将"yyyy-MM-dd-HH-mm-ss"格式的时间字符串转换为秒级时间戳
	public static String getTime(String user_time){
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
         Date d ;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over (61 minutes
            // becomes the next hour); DealData2Send relies on this for its day offset.
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            // Cut to ten characters rather than divided, so the result is text; a string shorter
            // than ten characters would throw here.
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The file is reopened on every bind; the editor from the latest bind is the one all
		// listeners commit through.
		sp_MyRemindListAdapter=context.getSharedPreferences("DataOfRemind", Activity.MODE_PRIVATE);
		ed_MyRemindListAdapter=sp_MyRemindListAdapter.edit();
		final ViewHolder viewHolder;
		// Standard holder pattern: a new row is inflated and its four views cached in the tag; a
		// recycled row reuses them, so every field below must be set again on each bind.
		if(convertView==null){
			
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_remindlist_content, null);
			viewHolder.sw = (CustomSwitchButton)convertView.findViewById(R.id.remind_switch1);
			viewHolder.hours = (TextView)convertView.findViewById(R.id.tv_remind_hours);
			viewHolder.minute = (TextView)convertView.findViewById(R.id.tv_remind_second);
			viewHolder.tips = (TextView)convertView.findViewById(R.id.tv_remind_tips);
			convertView.setTag(viewHolder);
		}else{
			
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Kept as a final local so the anonymous listener can flip this row's switch.
		final CustomSwitchButton temp = viewHolder.sw;
		viewHolder.hours.setText(datas.get(position).getHours());
		viewHolder.minute.setText(datas.get(position).getMinute());
		viewHolder.tips.setText(datas.get(position).getTips());
					
					Log.d("datas.size()", "dasize"+datas.size());
					// While flag is below the item count the switch follows the item's bl value;
					// the second branch, which reads list_status alone, runs only when flag equals
					// datas.size().
					if(flag<datas.size()){
						
					// Grows the list with false entries so that set(position) does not throw when
					// rows are bound out of order, e.g. position 5 bound first adds six entries.
					while(list_status.size()<=position){
						list_status.add(false);
					}
					// The item's bl wins over any earlier value in list_status for this position.
					list_status.set(position,datas.get(position).getBl());
					// A true state pairs setOpened(false) with STATE_ON and a false state pairs
					// setOpened(true) with STATE_OFF; both calls are kept together in each branch.
					if(list_status.get(position)){
					
						temp.setOpened(false);
						temp.refreshState(CustomSwitchButton.STATE_ON);
						
							}else{
								temp.setOpened(true);
								temp.refreshState(CustomSwitchButton.STATE_OFF);
							}
					
					// Records the position just bound; the next bind compares it with the item
					// count again.
					flag = position;
					Log.d("flag", "flag-->"+flag);
					
					}else if(flag==datas.size()){
						
						// Restores the switch from the cached list without reading the item, using
						// the same setOpened/refreshState pairs as above.
						if(list_status.get(position)){
							
							temp.setOpened(false);
							temp.refreshState(CustomSwitchButton.STATE_ON);
							
								}else{
									temp.setOpened(true);
									temp.refreshState(CustomSwitchButton.STATE_OFF);
								}
						
					}

				// A new listener replaces the old one on each bind, so a recycled switch always
				// acts on the position it currently shows.
				temp.setOnStateChangedListener(new CustomSwitchButton.OnStateChangedListener()
				{
					
					public void toggleToOn(View v) {
						// Counts occupied slots to map the row to a slot: the row at position p
						// goes to the (p+1)-th slot whose clockId is 0 or more. Example: slot 0 id
						// 0, slot 1 id -1, slot 2 id 3 sends row 0 to slot 0 and row 1 to slot 2.
						int temp2 = 0;
						for (int a = 0; a <8; a++) {
							// A missing clockId key reads as 0 and so counts as occupied; only a
							// stored negative id skips the slot.
							if(sp_MyRemindListAdapter.getInt("clockId"+a, 0) >= 0){
								temp2++;
								if(position==temp2-1){
									
									// The status is committed before the frames are built, so it
									// is saved even if SendClockData throws later.
									ed_MyRemindListAdapter.putBoolean("clockStatus"+a, true);
									ed_MyRemindListAdapter.commit();
									Log.e("发送的数据clockId",String.valueOf(sp_MyRemindListAdapter.getInt("clockId"+a, -9)));
									Log.e("发送的数据clockHours",sp_MyRemindListAdapter.getString("clockHours"+a,"orz"));
									Log.e("发送的数据clockSecond",sp_MyRemindListAdapter.getString("clockSecond"+a,"orz"));
									Log.e("发送的数据clockTips",sp_MyRemindListAdapter.getString("clockTips"+a,"orz"));
									Log.e("发送的数据clockTips", "weeek 数据罗列对比");
									// Logging only: lists each selected weekday as weekly or
									// one-off; SendClockData reads the same keys itself.
									for (int i = 0; i < 7; i++) {
										if(sp_MyRemindListAdapter.getBoolean("clock"+a+"Week"+i, false)==true){
											if(sp_MyRemindListAdapter.getBoolean("clock"+a+"WeekRepet"+i, false) == true){
												Log.e("发送的数据星期", "星期"+(i+1)+"-是->每周");
											}else{
												Log.e("发送的数据星期", "星期"+(i+1)+"是--》仅一次");
												
											}
										}
									}
									
									// 128 is added to the repeat flag in the frame's status byte,
									// giving 0x80 for one-off or 0x81 for weekly.
									SendClockData(a,128);
									// Stops at the first matching slot, so one toggle sends frames
									// for exactly one slot.
									break;
								}
							}
						}
						
						// Runs even when no slot matched the row, so the switch, list_status and
						// the item turn on with nothing saved or sent.
						temp.toggleSwitch(true); 	
						list_status.set(position,true);
						datas.get(position).setBl(true);
						Log.v("MyListViewBase", "你按钮打开"+position);
						Log.v("MyListViewBase", "clock"+position);
					}
					
					
					
					public void toggleToOff(View v) {
						// Same row-to-slot mapping as toggleToOn; both must stay in step with how
						// rows are ordered in datas.
						int temp3 = 0;
						for (int b = 0; b <8; b++) {
							if(sp_MyRemindListAdapter.getInt("clockId"+b, 0) >= 0){
								temp3++;
								if(position==temp3-1){
									// Saves the off state for the matched slot before its frames
									// are sent.
									ed_MyRemindListAdapter.putBoolean("clockStatus"+b, false);
									ed_MyRemindListAdapter.commit();
									Log.e("发送的数据clockId",String.valueOf(sp_MyRemindListAdapter.getInt("clockId"+b, -9)));
									Log.e("发送的数据clockHours",sp_MyRemindListAdapter.getString("clockHours"+b,"orz"));
									Log.e("发送的数据clockSecond",sp_MyRemindListAdapter.getString("clockSecond"+b,"orz"));
									Log.e("发送的数据clockTips",sp_MyRemindListAdapter.getString("clockTips"+b,"orz"));
									Log.e("发送的数据clockTips", "weeek 数据罗列对比");
									for (int i = 0; i < 7; i++) {
										if(sp_MyRemindListAdapter.getBoolean("clock"+b+"Week"+i, false)==true){
											if(sp_MyRemindListAdapter.getBoolean("clock"+b+"WeekRepet"+i, false) == true){
												Log.e("发送的数据星期", "星期"+(i+1)+"-是->每周");
											}else{
												Log.e("发送的数据星期", "星期"+(i+1)+"是--》仅一次");
											}
										}
									}
									
									// Passing 0 leaves the top bit of the status byte clear, so
									// the frame carries only the once/weekly bit.
									SendClockData(b, 0);
									break;
								}
							}
						}
						// As in toggleToOn, the UI and item state change whether or not a slot was
						// found.
						temp.toggleSwitch(false);
						list_status.set(position,false);
						datas.get(position).setBl(false);
						Log.v("MyListViewBase", "你按钮关闭"+position);
						Log.v("MyListViewBase", "clock"+position);
						
						
					}
				});
		return convertView;
	
	}
	
	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	class ViewHolder
	{	
		TextView hours;
		TextView minute;
		TextView tips;
		CustomSwitchButton sw  ;
	}
	
	/**
	 * Sends one frame per weekday selected for slot i. For each, it passes the weekday index c (0
	 * Monday .. 6 Sunday, per the logs), the repeat flag, flag1 and the days from today, which
	 * equals (c + 1 - weekDay + 7) % 7 with weekDay 0 for Sunday. If no weekday is selected,
	 * nothing is sent.
	 */
	public void SendClockData(int i, int flag1){
		
		// The date and weekday are taken in the device's default zone, the zone getTime parses the
		// built string in.
		Time time = new Time();
		// Read once, so every frame in this call shares the same date even if midnight passes
		// during the loop.
		time.setToNow();

		int year	= time.year;
		// Time.month is 0-based, so 1 is added for the parser; year, month and day go unpadded,
		// which the lenient parser accepts.
		int month 	= time.month+1;
		int day		= time.monthDay;
		// 0 is Sunday through 6 Saturday; this picks the case below.
		int dayofweek = time.weekDay;
		String hours = null;
		String minute = null;
		
		// Pads a one-digit stored hour: "7" becomes "07", "13" stays. Integer.valueOf throws
		// NumberFormatException on non-numeric text, and a negative value such as "-5" would
		// become "0-5".
		if(Integer.valueOf(sp_MyRemindListAdapter.getString("clockHours"+i, "00"))>=10){
			hours = sp_MyRemindListAdapter.getString("clockHours"+i, "00");
		}else{
			
			hours = "0"+sp_MyRemindListAdapter.getString("clockHours"+i, "00");
		}
		
		// The minute is stored under the clockSecond key and padded the same way as the hour.
		if(Integer.valueOf(sp_MyRemindListAdapter.getString("clockSecond"+i, "00"))>=10){
			minute = sp_MyRemindListAdapter.getString("clockSecond"+i, "00");
		}else{
			minute = "0"+sp_MyRemindListAdapter.getString("clockSecond"+i, "00");
		}
		// This base string is only logged with its second value; each weekday case rebuilds the
		// same text for DealData2Send.
		StringBuilder data = new StringBuilder();
		data = data.append(year).append("-").append(month).append("-")
				.append(day).append("-")//日期
				.append(hours).append("-")//小时
				.append(minute).append("-")//分钟
				.append("00")//秒
				;
		String timetemp = data.toString();
		Log.e("/////", timetemp);
		Log.e("/////", getTime(data.toString()));
		//按今天是星期几与闹钟选中的星期，算出距今的天数，交给DealData2Send
		
		switch (dayofweek) {
		// Sunday: Monday (c 0) is 1 day ahead, Saturday (c 5) 6 days ahead, and Sunday itself (c
		// 6) 0 days.
		case 0:System.out.println("星期日");
			// Visits the weekdays in index order, so frames for one slot go out Monday first.
			for (int c = 0; c < 7; c++) {
				// A missing Week key reads as false and sends nothing for that day.
				if(sp_MyRemindListAdapter.getBoolean("clock"+i+"Week"+c, false)==true){
					switch (c) {
					case 0:
						Log.d("===]]]]", "xxxx星期一");
						// Every case builds this identical text of today's date plus the alarm
						// time; only the last DealData2Send argument differs between cases.
						StringBuilder datatemp0 = new StringBuilder();
						datatemp0 = datatemp0.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp0.toString());
						// A set WeekRepet key sends flag0 1 (weekly); otherwise 0 (once).
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期/星期一"+c+"每周");
							// Sunday to Monday: offset 1, so the frame targets tomorrow at the
							// alarm time.
							DealData2Send(i, c, datatemp0, 1, flag1,1);
						}else{
							Log.e("发送的数据星期", "星期/星期一"+c+"仅一次");
							DealData2Send(i, c, datatemp0, 0, flag1, 1);
							
						}
						break;
					case 1:
						Log.d("===]]]]", "xxxx星期二");
						StringBuilder datatemp1 = new StringBuilder();
						datatemp1 = datatemp1.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp1.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期二"+c+"每周");
							DealData2Send(i, c, datatemp1, 1, flag1,2);
						}else{
							Log.e("发送的数据星期", "星期星期二"+c+"仅一次");
							DealData2Send(i, c, datatemp1, 0, flag1,2);
							
						}
						break;
					case 2:
						Log.d("===]]]]", "xxxx星期三");
						StringBuilder datatemp2 = new StringBuilder();
						datatemp2 = datatemp2.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp2.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期三"+c+"每周");
							DealData2Send(i, c, datatemp2, 1, flag1,3);
						}else{
							Log.e("发送的数据星期", "星期星期三"+c+"仅一次");
							DealData2Send(i, c, datatemp2, 0, flag1,3);
							
						}
										
						break;
					case 3:
						Log.d("===]]]]", "xxxx星期四");
						StringBuilder datatemp3 = new StringBuilder();
						datatemp3 = datatemp3.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp3.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期四"+c+"每周");
							DealData2Send(i, c, datatemp3, 1, flag1,4);
						}else{
							Log.e("发送的数据星期", "星期星期四"+c+"仅一次");
							DealData2Send(i, c, datatemp3, 0, flag1,4);
							
						}
										
						break;
					case 4:
						Log.d("===]]]]", "xxxx星期五");
						StringBuilder datatemp4 = new StringBuilder();
						datatemp4 = datatemp4.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
	
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp4.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期五"+c+"每周");
							DealData2Send(i, c, datatemp4, 1, flag1,5);
						}else{
							Log.e("发送的数据星期", "星期星期五"+c+"仅一次");
							DealData2Send(i, c, datatemp4, 0, flag1,5);
							
						}			
						break;
					case 5:
						Log.d("===]]]]", "xxxx星期六");
						StringBuilder datatemp5 = new StringBuilder();
						datatemp5 = datatemp5.append(year).append("-").append(month).append("-")
									.append(day).append("-")//日期
									.append(hours).append("-")//小时
									.append(minute).append("-")//分钟
									.append("00")//秒
									;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp5.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期六"+c+"每周");
							DealData2Send(i, c, datatemp5, 1, flag1,6);
						}else{
							Log.e("发送的数据星期", "星期星期六"+c+"仅一次");
							DealData2Send(i, c, datatemp5, 0, flag1,6);
							
						}	
						break;
					case 6:
						Log.d("===]]]]", "xxxx星期天");
						StringBuilder datatemp6 = new StringBuilder();
						// day+0 is just day; today's own weekday gets offset 0.
						datatemp6 = datatemp6.append(year).append("-").append(month).append("-").append(day+0).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp6.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期天"+c+"每周");
							// Sunday alarm on a Sunday: offset 0, i.e. today's date at the alarm
							// time, whether or not that time has passed.
							DealData2Send(i, c, datatemp6, 1, flag1,0);
						}else{
							Log.e("发送的数据星期", "星期星期天"+c+"仅一次");
							DealData2Send(i, c, datatemp6, 0, flag1,0);
							
						}
						break;
					default:
						break;
					}
				
				}
			}
			
			break;
		// Monday: the offset equals c, from 0 for Monday up to 6 for Sunday.
		case 1:System.out.println("星期一");
			for (int c = 0; c < 7; c++) {
				if(sp_MyRemindListAdapter.getBoolean("clock"+i+"Week"+c, false)==true){
					switch (c) {
					case 0:
						Log.d("===]]]]", "xxxx星期一");
						StringBuilder datatemp0 = new StringBuilder();
						datatemp0 = datatemp0.append(year).append("-").append(month).append("-").append(day+0).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp0.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期/星期一"+c+"每周");
							// Monday alarm on a Monday: offset 0.
							DealData2Send(i, c, datatemp0, 1, flag1,0);
						}else{
							Log.e("发送的数据星期", "星期/星期一"+c+"仅一次");
							DealData2Send(i, c, datatemp0, 0, flag1,0);
							
						}
						break;
					case 1:
						Log.d("===]]]]", "xxxx星期二");
						StringBuilder datatemp1 = new StringBuilder();
						datatemp1 = datatemp1.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp1.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期二"+c+"每周");
							DealData2Send(i, c, datatemp1, 1, flag1,1);
						}else{
							Log.e("发送的数据星期", "星期星期二"+c+"仅一次");
							DealData2Send(i, c, datatemp1, 0, flag1,1);
							
						}
						break;
					case 2:
						Log.d("===]]]]", "xxxx星期三");
						StringBuilder datatemp2 = new StringBuilder();
						datatemp2 = datatemp2.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp2.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期三"+c+"每周");
							DealData2Send(i, c, datatemp2, 1, flag1,2);
						}else{
							Log.e("发送的数据星期", "星期星期三"+c+"仅一次");
							DealData2Send(i, c, datatemp2, 0, flag1,2);
							
						}
										
						break;
					case 3:
						Log.d("===]]]]", "xxxx星期四");
						StringBuilder datatemp3 = new StringBuilder();
						datatemp3 = datatemp3.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp3.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期四"+c+"每周");
							DealData2Send(i, c, datatemp3, 1, flag1,3);
						}else{
							Log.e("发送的数据星期", "星期星期四"+c+"仅一次");
							DealData2Send(i, c, datatemp3, 0, flag1,3);
							
						}
										
						break;
					case 4:
						Log.d("===]]]]", "xxxx星期五");
						StringBuilder datatemp4 = new StringBuilder();
						datatemp4 = datatemp4.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
	
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp4.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期五"+c+"每周");
							DealData2Send(i, c, datatemp4, 1, flag1,4);
						}else{
							Log.e("发送的数据星期", "星期星期五"+c+"仅一次");
							DealData2Send(i, c, datatemp4, 0, flag1,4);
							
						}			
						break;
					case 5:
						Log.d("===]]]]", "xxxx星期六");
						StringBuilder datatemp5 = new StringBuilder();
						datatemp5 = datatemp5.append(year).append("-").append(month).append("-")
									.append(day).append("-")//日期
									.append(hours).append("-")//小时
									.append(minute).append("-")//分钟
									.append("00")//秒
									;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp5.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期六"+c+"每周");
							DealData2Send(i, c, datatemp5, 1, flag1,5);
						}else{
							Log.e("发送的数据星期", "星期星期六"+c+"仅一次");
							DealData2Send(i, c, datatemp5, 0, flag1,5);
							
						}	
						break;
					case 6:
						Log.d("===]]]]", "xxxx星期天");
						StringBuilder datatemp6 = new StringBuilder();
						datatemp6 = datatemp6.append(year).append("-").append(month).append("-").append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp6.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期天"+c+"每周");
							DealData2Send(i, c, datatemp6, 1, flag1,6);
						}else{
							Log.e("发送的数据星期", "星期星期天"+c+"仅一次");
							DealData2Send(i, c, datatemp6, 0, flag1,6);
							
						}
						break;
					default:
						break;
					}
				
				}
			}
			break;
		// Tuesday: Monday is 6 days ahead, Tuesday 0, and Wednesday to Sunday 1 to 5.
		case 2:System.out.println("星期二");
			for (int c = 0; c < 7; c++) {
				if(sp_MyRemindListAdapter.getBoolean("clock"+i+"Week"+c, false)==true){
					switch (c) {
					case 0:
						Log.d("===]]]]", "xxxx星期一");
						StringBuilder datatemp0 = new StringBuilder();
						datatemp0 = datatemp0.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp0.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期/星期一"+c+"每周");
							// Tuesday to next Monday: (0 + 1 - 2 + 7) % 7 = 6.
							DealData2Send(i, c, datatemp0, 1, flag1,6);
						}else{
							Log.e("发送的数据星期", "星期/星期一"+c+"仅一次");
							DealData2Send(i, c, datatemp0, 0, flag1,6);
							
						}
						break;
					case 1:
						Log.d("===]]]]", "xxxx星期二");
						StringBuilder datatemp1 = new StringBuilder();
						datatemp1 = datatemp1.append(year).append("-").append(month).append("-").append(day+0).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp1.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期二"+c+"每周");
							DealData2Send(i, c, datatemp1, 1, flag1,0);
						}else{
							Log.e("发送的数据星期", "星期星期二"+c+"仅一次");
							DealData2Send(i, c, datatemp1, 0, flag1,0);
							
						}
						break;
					case 2:
						Log.d("===]]]]", "xxxx星期三");
						StringBuilder datatemp2 = new StringBuilder();
						datatemp2 = datatemp2.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp2.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期三"+c+"每周");
							DealData2Send(i, c, datatemp2, 1, flag1,1);
						}else{
							Log.e("发送的数据星期", "星期星期三"+c+"仅一次");
							DealData2Send(i, c, datatemp2, 0, flag1,1);
							
						}
										
						break;
					case 3:
						Log.d("===]]]]", "xxxx星期四");
						StringBuilder datatemp3 = new StringBuilder();
						datatemp3 = datatemp3.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp3.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期四"+c+"每周");
							DealData2Send(i, c, datatemp3, 1, flag1,2);
						}else{
							Log.e("发送的数据星期", "星期星期四"+c+"仅一次");
							DealData2Send(i, c, datatemp3, 0, flag1,2);
							
						}
										
						break;
					case 4:
						Log.d("===]]]]", "xxxx星期五");
						StringBuilder datatemp4 = new StringBuilder();
						datatemp4 = datatemp4.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
	
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp4.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期五"+c+"每周");
							DealData2Send(i, c, datatemp4, 1, flag1,3);
						}else{
							Log.e("发送的数据星期", "星期星期五"+c+"仅一次");
							DealData2Send(i, c, datatemp4, 0, flag1,3);
							
						}			
						break;
					case 5:
						Log.d("===]]]]", "xxxx星期六");
						StringBuilder datatemp5 = new StringBuilder();
						datatemp5 = datatemp5.append(year).append("-").append(month).append("-")
									.append(day).append("-")//日期
									.append(hours).append("-")//小时
									.append(minute).append("-")//分钟
									.append("00")//秒
									;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp5.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期六"+c+"每周");
							DealData2Send(i, c, datatemp5, 1, flag1,4);
						}else{
							Log.e("发送的数据星期", "星期星期六"+c+"仅一次");
							DealData2Send(i, c, datatemp5, 0, flag1,4);
							
						}	
						break;
					case 6:
						Log.d("===]]]]", "xxxx星期天");
						StringBuilder datatemp6 = new StringBuilder();
						datatemp6 = datatemp6.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp6.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期天"+c+"每周");
							DealData2Send(i, c, datatemp6, 1, flag1,5);
						}else{
							Log.e("发送的数据星期", "星期星期天"+c+"仅一次");
							DealData2Send(i, c, datatemp6, 0, flag1,5);
							
						}
						break;
					default:
						break;
					}
				
				}
			}
			break;
		// Wednesday: Monday 5, Tuesday 6, Wednesday 0, Thursday to Sunday 1 to 4.
		case 3:System.out.println("星期三");
			for (int c = 0; c < 7; c++) {
				if(sp_MyRemindListAdapter.getBoolean("clock"+i+"Week"+c, false)==true){
					switch (c) {
					case 0:
						Log.d("===]]]]", "xxxx星期一");
						StringBuilder datatemp0 = new StringBuilder();
						datatemp0 = datatemp0.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp0.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期/星期一"+c+"每周");
							// Wednesday to next Monday: (0 + 1 - 3 + 7) % 7 = 5.
							DealData2Send(i, c, datatemp0, 1, flag1,5);
						}else{
							Log.e("发送的数据星期", "星期/星期一"+c+"仅一次");
							DealData2Send(i, c, datatemp0, 0, flag1,5);
							
						}
						break;
					case 1:
						Log.d("===]]]]", "xxxx星期二");
						StringBuilder datatemp1 = new StringBuilder();
						datatemp1 = datatemp1.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp1.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期二"+c+"每周");
							DealData2Send(i, c, datatemp1, 1, flag1,6);
						}else{
							Log.e("发送的数据星期", "星期星期二"+c+"仅一次");
							DealData2Send(i, c, datatemp1, 0, flag1,6);
							
						}
						break;
					case 2:
						Log.d("===]]]]", "xxxx星期三");
						StringBuilder datatemp2 = new StringBuilder();
						datatemp2 = datatemp2.append(year).append("-").append(month).append("-").append(day+0).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp2.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期三"+c+"每周");
							DealData2Send(i, c, datatemp2, 1, flag1,0);
						}else{
							Log.e("发送的数据星期", "星期星期三"+c+"仅一次");
							DealData2Send(i, c, datatemp2, 0, flag1,0);
							
						}
										
						break;
					case 3:
						Log.d("===]]]]", "xxxx星期四");
						StringBuilder datatemp3 = new StringBuilder();
						datatemp3 = datatemp3.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp3.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期四"+c+"每周");
							DealData2Send(i, c, datatemp3, 1, flag1,1);
						}else{
							Log.e("发送的数据星期", "星期星期四"+c+"仅一次");
							DealData2Send(i, c, datatemp3, 0, flag1,1);
							
						}
										
						break;
					case 4:
						Log.d("===]]]]", "xxxx星期五");
						StringBuilder datatemp4 = new StringBuilder();
						datatemp4 = datatemp4.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
	
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp4.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期五"+c+"每周");
							DealData2Send(i, c, datatemp4, 1, flag1,2);
						}else{
							Log.e("发送的数据星期", "星期星期五"+c+"仅一次");
							DealData2Send(i, c, datatemp4, 0, flag1,2);
							
						}			
						break;
					case 5:
						Log.d("===]]]]", "xxxx星期六");
						StringBuilder datatemp5 = new StringBuilder();
						datatemp5 = datatemp5.append(year).append("-").append(month).append("-")
									.append(day).append("-")//日期
									.append(hours).append("-")//小时
									.append(minute).append("-")//分钟
									.append("00")//秒
									;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp5.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期六"+c+"每周");
							DealData2Send(i, c, datatemp5, 1, flag1,3);
						}else{
							Log.e("发送的数据星期", "星期星期六"+c+"仅一次");
							DealData2Send(i, c, datatemp5, 0, flag1,3);
							
						}	
						break;
					case 6:
						Log.d("===]]]]", "xxxx星期天");
						StringBuilder datatemp6 = new StringBuilder();
						datatemp6 = datatemp6.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp6.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期天"+c+"每周");
							DealData2Send(i, c, datatemp6, 1, flag1,4);
						}else{
							Log.e("发送的数据星期", "星期星期天"+c+"仅一次");
							DealData2Send(i, c, datatemp6, 0, flag1,4);
							
						}
						break;
					default:
						break;
					}
				
				}
			}
			break;
		// Thursday: Monday 4 through Wednesday 6, Thursday 0, Friday to Sunday 1 to 3.
		case 4:System.out.println("星期四");
		for (int c = 0; c < 7; c++) {
			if(sp_MyRemindListAdapter.getBoolean("clock"+i+"Week"+c, false)==true){
				switch (c) {
				case 0:
					Log.d("===]]]]", "xxxx星期一");
					StringBuilder datatemp0 = new StringBuilder();
					datatemp0 = datatemp0.append(year).append("-").append(month).append("-")
							.append(day).append("-")//日期
							.append(hours).append("-")//小时
							.append(minute).append("-")//分钟
							.append("00")//秒
							;
					Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp0.toString());
					if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
						Log.e("发送的数据星期", "星期/星期一"+c+"每周");
						// Thursday to next Monday: (0 + 1 - 4 + 7) % 7 = 4.
						DealData2Send(i, c, datatemp0, 1, flag1,4);
					}else{
						Log.e("发送的数据星期", "星期/星期一"+c+"仅一次");
						DealData2Send(i, c, datatemp0, 0, flag1,4);
						
					}
					break;
				case 1:
					Log.d("===]]]]", "xxxx星期二");
					StringBuilder datatemp1 = new StringBuilder();
					datatemp1 = datatemp1.append(year).append("-").append(month).append("-")
							.append(day).append("-")//日期
							.append(hours).append("-")//小时
							.append(minute).append("-")//分钟
							.append("00")//秒
							;
					Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp1.toString());
					if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
						Log.e("发送的数据星期", "星期星期二"+c+"每周");
						DealData2Send(i, c, datatemp1, 1, flag1,5);
					}else{
						Log.e("发送的数据星期", "星期星期二"+c+"仅一次");
						DealData2Send(i, c, datatemp1, 0, flag1,5);
						
					}
					break;
				case 2:
					Log.d("===]]]]", "xxxx星期三");
					StringBuilder datatemp2 = new StringBuilder();
					datatemp2 = datatemp2.append(year).append("-").append(month).append("-")
							.append(day).append("-")//日期
							.append(hours).append("-")//小时
							.append(minute).append("-")//分钟
							.append("00")//秒
							;
					Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp2.toString());
					if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
						Log.e("发送的数据星期", "星期星期三"+c+"每周");
						DealData2Send(i, c, datatemp2, 1, flag1,6);
					}else{
						Log.e("发送的数据星期", "星期星期三"+c+"仅一次");
						DealData2Send(i, c, datatemp2, 0, flag1,6);
						
					}
									
					break;
				case 3:
					Log.d("===]]]]", "xxxx星期四");
					StringBuilder datatemp3 = new StringBuilder();
					datatemp3 = datatemp3.append(year).append("-").append(month).append("-").append(day+0).append("-")//日期
							.append(hours).append("-")//小时
							.append(minute).append("-")//分钟
							.append("00")//秒
							;
					Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp3.toString());
					if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
						Log.e("发送的数据星期", "星期星期四"+c+"每周");
						DealData2Send(i, c, datatemp3, 1, flag1,0);
					}else{
						Log.e("发送的数据星期", "星期星期四"+c+"仅一次");
						DealData2Send(i, c, datatemp3, 0, flag1,0);
						
					}
									
					break;
				case 4:
					Log.d("===]]]]", "xxxx星期五");
					StringBuilder datatemp4 = new StringBuilder();
					datatemp4 = datatemp4.append(year).append("-").append(month).append("-")
							.append(day).append("-")//日期
							.append(hours).append("-")//小时
							.append(minute).append("-")//分钟
							.append("00")//秒
							;

					Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp4.toString());
					if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
						Log.e("发送的数据星期", "星期星期五"+c+"每周");
						DealData2Send(i, c, datatemp4, 1, flag1,1);
					}else{
						Log.e("发送的数据星期", "星期星期五"+c+"仅一次");
						DealData2Send(i, c, datatemp4, 0, flag1,1);
						
					}			
					break;
				case 5:
					Log.d("===]]]]", "xxxx星期六");
					StringBuilder datatemp5 = new StringBuilder();
					datatemp5 = datatemp5.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
					Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp5.toString());
					if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
						Log.e("发送的数据星期", "星期星期六"+c+"每周");
						DealData2Send(i, c, datatemp5, 1, flag1,2);
					}else{
						Log.e("发送的数据星期", "星期星期六"+c+"仅一次");
						DealData2Send(i, c, datatemp5, 0, flag1,2);
						
					}	
					break;
				case 6:
					Log.d("===]]]]", "xxxx星期天");
					StringBuilder datatemp6 = new StringBuilder();
					datatemp6 = datatemp6.append(year).append("-").append(month).append("-")
							.append(day).append("-")//日期
							.append(hours).append("-")//小时
							.append(minute).append("-")//分钟
							.append("00")//秒
							;
					Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp6.toString());
					if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
						Log.e("发送的数据星期", "星期星期天"+c+"每周");
						DealData2Send(i, c, datatemp6, 1, flag1,3);
					}else{
						Log.e("发送的数据星期", "星期星期天"+c+"仅一次");
						DealData2Send(i, c, datatemp6, 0, flag1,3);
						
					}
					break;
				default:
					break;
				}
			
			}
		}
		
			break;
		// Friday: Monday 3 through Thursday 6, Friday 0, Saturday 1, Sunday 2.
		case 5:System.out.println("星期五");
			for (int c = 0; c < 7; c++) {
				if(sp_MyRemindListAdapter.getBoolean("clock"+i+"Week"+c, false)==true){
					switch (c) {
					case 0:
						Log.d("===]]]]", "xxxx星期一");
						StringBuilder datatemp0 = new StringBuilder();
						datatemp0 = datatemp0.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp0.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期/星期一"+c+"每周");
							// Friday to next Monday: (0 + 1 - 5 + 7) % 7 = 3.
							DealData2Send(i, c, datatemp0, 1, flag1,3);
						}else{
							Log.e("发送的数据星期", "星期/星期一"+c+"仅一次");
							DealData2Send(i, c, datatemp0, 0, flag1,3);
							
						}	
						break;
					case 1:
						Log.d("===]]]]", "xxxx星期二");
						StringBuilder datatemp1 = new StringBuilder();
						datatemp1 = datatemp1.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp1.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期二"+c+"每周");
							DealData2Send(i, c, datatemp1, 1, flag1,4);
						}else{
							Log.e("发送的数据星期", "星期星期二"+c+"仅一次");
							DealData2Send(i, c, datatemp1, 0, flag1,4);
							
						}
						break;
					case 2:
						Log.d("===]]]]", "xxxx星期三");
						StringBuilder datatemp2 = new StringBuilder();
						datatemp2 = datatemp2.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp2.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期三"+c+"每周");
							DealData2Send(i, c, datatemp2, 1, flag1,5);
						}else{
							Log.e("发送的数据星期", "星期星期三"+c+"仅一次");
							DealData2Send(i, c, datatemp2, 0, flag1,5);
							
						}
										
						break;
					case 3:
						Log.d("===]]]]", "xxxx星期四");
						StringBuilder datatemp3 = new StringBuilder();
						datatemp3 = datatemp3.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp3.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期四"+c+"每周");
							DealData2Send(i, c, datatemp3, 1, flag1,6);
						}else{
							Log.e("发送的数据星期", "星期星期四"+c+"仅一次");
							DealData2Send(i, c, datatemp3, 0, flag1,6);
							
						}
										
						break;
					case 4:
						Log.d("===]]]]", "xxxx星期五");
						StringBuilder datatemp4 = new StringBuilder();
						datatemp4 = datatemp4.append(year).append("-").append(month).append("-").append(day+0).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;

						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp4.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期五"+c+"每周");
							DealData2Send(i, c, datatemp4, 1, flag1,0);
						}else{
							Log.e("发送的数据星期", "星期星期五"+c+"仅一次");
							DealData2Send(i, c, datatemp4, 0, flag1,0);
							
						}			
						break;
					case 5:
						Log.d("===]]]]", "xxxx星期六");
						StringBuilder datatemp5 = new StringBuilder();
						datatemp5 = datatemp5.append(year).append("-").append(month).append("-")
									.append(day).append("-")//日期
									.append(hours).append("-")//小时
									.append(minute).append("-")//分钟
									.append("00")//秒
									;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp5.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期六"+c+"每周");
							DealData2Send(i, c, datatemp5, 1, flag1,1);
						}else{
							Log.e("发送的数据星期", "星期星期六"+c+"仅一次");
							DealData2Send(i, c, datatemp5, 0, flag1,1);
							
						}	
						break;
					case 6:
						Log.d("===]]]]", "xxxx星期天");
						StringBuilder datatemp6 = new StringBuilder();
						datatemp6 = datatemp6.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp6.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期天"+c+"每周");
							DealData2Send(i, c, datatemp6, 1, flag1,2);
						}else{
							Log.e("发送的数据星期", "星期星期天"+c+"仅一次");
							DealData2Send(i, c, datatemp6, 0, flag1,2);
							
						}
						break;
					default:
						break;
					}
				
				}
			}
			break;
		// Saturday: Monday 2 through Friday 6, Saturday 0, Sunday 1.
		case 6:System.out.println("星期六");
			for (int c = 0; c < 7; c++) {
				if(sp_MyRemindListAdapter.getBoolean("clock"+i+"Week"+c, false)==true){
					switch (c) {
					case 0:
						Log.d("===]]]]", "xxxx星期一");
						StringBuilder datatemp0 = new StringBuilder();
						datatemp0 = datatemp0.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp0.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期/星期一"+c+"每周");
							// Saturday to next Monday: (0 + 1 - 6 + 7) % 7 = 2.
							DealData2Send(i, c, datatemp0, 1, flag1,2);
						}else{
							Log.e("发送的数据星期", "星期/星期一"+c+"仅一次");
							DealData2Send(i, c, datatemp0, 0, flag1,2);
							
						}	
						break;
					case 1:
						Log.d("===]]]]", "xxxx星期二");
						StringBuilder datatemp1 = new StringBuilder();
						datatemp1 = datatemp1.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp1.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期二"+c+"每周");
							DealData2Send(i, c, datatemp1, 1, flag1,3);
						}else{
							Log.e("发送的数据星期", "星期星期二"+c+"仅一次");
							DealData2Send(i, c, datatemp1, 0, flag1,3);
							
						}
						break;
					case 2:
						Log.d("===]]]]", "xxxx星期三");
						StringBuilder datatemp2 = new StringBuilder();
						datatemp2 = datatemp2.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp2.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期三"+c+"每周");
							DealData2Send(i, c, datatemp2, 1, flag1,4);
						}else{
							Log.e("发送的数据星期", "星期星期三"+c+"仅一次");
							DealData2Send(i, c, datatemp2, 0, flag1,4);
							
						}
										
						break;
					case 3:
						Log.d("===]]]]", "xxxx星期四");
						StringBuilder datatemp3 = new StringBuilder();
						datatemp3 = datatemp3.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp3.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期四"+c+"每周");
							DealData2Send(i, c, datatemp3, 1, flag1,5);
						}else{
							Log.e("发送的数据星期", "星期星期四"+c+"仅一次");
							DealData2Send(i, c, datatemp3, 0, flag1,5);
							
						}
										
						break;
					case 4:
						Log.d("===]]]]", "xxxx星期五");
						StringBuilder datatemp4 = new StringBuilder();
						datatemp4 = datatemp4.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
	
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp4.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期五"+c+"每周");
							DealData2Send(i, c, datatemp4, 1, flag1,6);
						}else{
							Log.e("发送的数据星期", "星期星期五"+c+"仅一次");
							DealData2Send(i, c, datatemp4, 0, flag1,6);
							
						}			
						break;
					case 5:
						Log.d("===]]]]", "xxxx星期六");
						StringBuilder datatemp5 = new StringBuilder();
						datatemp5 = datatemp5.append(year).append("-").append(month).append("-").append(day+0).append("-")//日期
									.append(hours).append("-")//小时
									.append(minute).append("-")//分钟
									.append("00")//秒
									;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp5.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期六"+c+"每周");
							// Saturday alarm on a Saturday: offset 0.
							DealData2Send(i, c, datatemp5, 1, flag1,0);
						}else{
							Log.e("发送的数据星期", "星期星期六"+c+"仅一次");
							DealData2Send(i, c, datatemp5, 0, flag1,0);
							
						}	
						break;
					case 6:
						Log.d("===]]]]", "xxxx星期天");
						StringBuilder datatemp6 = new StringBuilder();
						datatemp6 = datatemp6.append(year).append("-").append(month).append("-")
								.append(day).append("-")//日期
								.append(hours).append("-")//小时
								.append(minute).append("-")//分钟
								.append("00")//秒
								;
						Log.e("时间戳的数据皮杰", "时间戳的数据皮杰"+datatemp6.toString());
						if(sp_MyRemindListAdapter.getBoolean("clock"+i+"WeekRepet"+c, false)==true){
							Log.e("发送的数据星期", "星期星期天"+c+"每周");
							DealData2Send(i, c, datatemp6, 1, flag1,1);
						}else{
							Log.e("发送的数据星期", "星期星期天"+c+"仅一次");
							DealData2Send(i, c, datatemp6, 0, flag1,1);
							
						}
						break;
					default:
						break;
					}
				
				}
			}
			break;
		// A weekDay outside 0..6 sends no frame.
		default:
			
			break;
		}
			
	}
	
	
	/**
	 * Builds a 17-byte frame for one alarm occurrence and writes it to the band. It holds the slot,
	 * the on/once/weekly flags, the target time as a 4-byte second timestamp and a 2-byte sum. day
	 * is the number of days from today, 0..6.
	 */
	public void DealData2Send(int clockId, int weekId, StringBuilder datatemp,int flag0,int flag1, int day){
		
		// Logs the seconds for today at the alarm time, before the day offset is added.
		Log.e("thisTimecuo", getTime(datatemp.toString()));
		Log.e("hex", Long.toHexString(Long.valueOf(getTime(datatemp.toString() + 86400*day))));
		// The offset is appended as text to the seconds field, not added to a number. Day 0 gives
		// "...-00" + "0" = "...-000"; day 2 gives "...-00172800". The lenient parser reads 172800
		// seconds and rolls forward two days, so the timestamp lands on the target weekday at the
		// alarm time. A null from getTime makes Long.valueOf throw.
		String datastr01 = Long.toHexString(Long.valueOf(getTime(datatemp.toString() + 86400*day)));
		Log.e("length", "length"+datastr01.toCharArray().length);
		// The substrings assume exactly eight hex digits, which holds for second counts from
		// 0x10000000 to 0xFFFFFFFF; a shorter string shifts or breaks the byte split.
		Log.e("length", "lengthArray()[0]"+Integer.parseInt(datastr01.substring(6, 8),16));
		Log.e("length", "lengthArray()[1]"+Integer.parseInt(datastr01.substring(4, 6),16));
		Log.e("length", "lengthArray()[2]"+Integer.parseInt(datastr01.substring(2, 4),16));
		Log.e("length", "lengthArray()[3]"+Integer.parseInt(datastr01.substring(0, 2),16));
		// Layout: bytes 0..4 fixed, 5 slot, 6 status, 7..10 timestamp, 11..12 checksum, 13..14
		// zero, 15..16 fixed trailer.
		byte []bb = new byte[17];

		// Bytes 2..4 (0x0B + 0x14 + 0x06 = 37) also count toward the checksum in b2.
		bb[0] = 0x12;
		bb[1] = 0x34;
		bb[2] = 0x0B;
		bb[3] = 0x14;
		bb[4] = 0x06;
		// clockId comes from the toggle loops as 0..7, so it fits one byte unchanged.
		bb[5] = (byte) clockId;
		Log.e("闹钟响一次与每周响****0x00、、0x01****最高位0x10 代表闹钟开关", "---flag0+flag=="+(flag0+flag1));
		// flag1 is 128 or 0 and flag0 is 1 or 0, giving 0x81, 0x80, 0x01 or 0x00; 129 cast to byte
		// is stored as -127.
		bb[6] = (byte) (flag0+flag1);
		// The timestamp goes low byte first. Example: 0x5A1B2C3D gives bb[7..10] = 3D, 2C, 1B, 5A.
		bb[7] = (byte)Integer.parseInt(datastr01.substring(6, 8),16);
		bb[8] = (byte)Integer.parseInt(datastr01.substring(4, 6),16);
		bb[9] = (byte)Integer.parseInt(datastr01.substring(2, 4),16);
		bb[10] = (byte)Integer.parseInt(datastr01.substring(0, 2),16);
		// Sum of the four timestamp bytes read as unsigned values from the hex text, so it lies in
		// 0..1020.
		int b1 = Integer.parseInt(datastr01.substring(6, 8),16)+Integer.parseInt(datastr01.substring(4, 6),16)+Integer.parseInt(datastr01.substring(2, 4),16)+Integer.parseInt(datastr01.substring(0, 2),16);
		// bb[6] is sign-extended when added, so &0x81 recovers the unsigned bits (-127 & 0x81 =
		// 129); 0x81 also covers both flag bits used. The other terms add the slot and the fixed
		// 37.
		int b2 = bb[5]+(bb[6]&0x81)+bb[2]+bb[3]+bb[4];
		Log.e("b1",""+b1);
		Log.e("b2",""+b2);
		// With slot 0..7 and status up to 129, b is at most 1020 + 7 + 129 + 37 = 1193 (0x4A9).
		int b = b1+b2;
		Log.e("chkb",String.valueOf(b));
		// The checksum is split into bb[11] and bb[12] by how many hex digits b has.
		if (Integer.toHexString(b).length() == 0) {
			bb[11] = 0;
			bb[12] = 0;
		}else if(Integer.toHexString(b).length() == 1){
			// One or two digits: the whole value fits bb[11], e.g. 0xA5 gives bb[11] = 0xA5 and
			// bb[12] = 0.
			bb[11] = (byte)Integer.parseInt(Integer.toHexString(b),16);
			bb[12] = 0;
		}else if(Integer.toHexString(b).length() == 2){
			bb[11] = (byte)Integer.parseInt(Integer.toHexString(b),16);
			bb[12] = 0;
		}else if(Integer.toHexString(b).length() == 3){
			// Three digits are padded to four and split low byte first: 0x1A3 becomes "01a3", so
			// bb[11] = 0xA3 and bb[12] = 0x01.
			String temp = "0"+Integer.toHexString(b);
			Log.e("temp", temp);
			String temp1 = Integer.toHexString(b);
			Log.e("temp1", temp1);
			bb[11] = (byte)Integer.parseInt(temp.substring(2, 4),16);
			bb[12] = (byte)Integer.parseInt(temp.substring(0, 2),16);
			Log.e("bb11", "chk"+bb[12]+"=="+bb[11]);
		}else if(Integer.toHexString(b).length() == 4){
			// Four digits are split in text order: the first two go to bb[11] and the last two to
			// bb[12].
			String temp = Integer.toHexString(b);
			bb[11] = (byte)Integer.parseInt(temp.substring(0, 2),16);
			bb[12] = (byte)Integer.parseInt(temp.substring(2, 4),16);
		}
		// Two zero bytes precede the fixed trailer 0x43 0x21, the reverse of the 0x12 0x34 header.
		bb[13] = 00;
		bb[14] = 00;
		bb[15] =  0x43;
		bb[16] = 0x21;
		// 与时间同步帧同一个服务和特征值
		LinkBleDeviceService.getInstance(context).setDataWriteRXCharacteristic(
				"1aabcdef-1111-2222-0000-facebeadaaaa", "facebead-ffff-eeee-0020-facebeadaaaa", bb);
		// Logged as soon as the write call returns; this method does not wait for a reply from the
		// band.
		Log.e(".........", "发送完毕");
	}
}
