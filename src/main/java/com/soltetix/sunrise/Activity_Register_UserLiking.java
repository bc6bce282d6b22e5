/*
 * Last registration step: takes sex, height, weight, birthday and id from the intent, lets the
 * user mark at most three of eleven sports, and on confirm sends the profile to the server. Each
 * sport label goes through select, which keeps the shared count and the label background in step
 * and returns the flag the caller stores. Confirm builds a User, serializes it to JSON and sends
 * it with the "complete.do" action. The success code opens Activity_Logincontent and finishes this
 * screen.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.constant.StatusCodeBean;
import com.soltetix.sunrise.constant.User;
import com.soltetix.sunrise.net.HttpUrlRequest;
import com.soltetix.sunrise.utils.JsonUtilDeserialize;

public class Activity_Register_UserLiking extends Activity implements OnClickListener
{

	private TextView tv_football;
	private TextView tv_climbing;
	private TextView tv_skipping;
	private TextView tv_parkour;
	private TextView tv_riding;
	private TextView tv_tennis;
	private TextView tv_badminton;
	private TextView tv_tabletennis;
	private TextView tv_basketball;
	private TextView tv_run;
	private TextView tv_lifting;
	private ImageView iv_back;
	private Button btn_success;

	/**
	 * Read from the intent in onCreate. The confirm branch calls sexSelect.equals and parses hight
	 * and weight, so these extras must be present.
	 */
	private String sexSelect;
	private String hight;
	private String weight;
	private String birthday;
	/**
	 * 0 when the previous screen left out the extra.
	 */
	private long registerID;
	// number of selected sports, at most 3
	private int count;

	/**
	 * Each flag marks its sport as selected; a second tap clears it and frees its slot.
	 */
	boolean footballStatus = false;
	boolean climbingStatus = false;
	boolean skippingStatus = false;
	boolean parkourStatus = false;
	boolean ridingStatus = false;
	boolean tennisStatus = false;
	boolean badmintonStatus = false;
	boolean tabletennisStatus = false;
	boolean basketballStauts = false;
	boolean runStatus = false;
	boolean liftingStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_userliking);
		
		sexSelect = getIntent().getStringExtra("sex");
		hight = getIntent().getStringExtra("hight");
		weight = getIntent().getStringExtra("weight");
		birthday = getIntent().getStringExtra("birthday");
		registerID = getIntent().getLongExtra("id", 0);
		
		uiInit();
	}

	/**
	 * Wires the eleven sport labels, back and confirm to the single onClick switch.
	 */
	private void uiInit()
	{
		tv_football = (TextView) findViewById(R.id.tvbtn_selectlike_football);
		tv_badminton = (TextView) findViewById(R.id.tvbtn_selectlike_badminton);
		tv_basketball = (TextView) findViewById(R.id.tvbtn_selectlike_basketball);
		tv_climbing = (TextView) findViewById(R.id.tvbtn_selectlike_climbing);
		tv_lifting = (TextView) findViewById(R.id.tvbtn_selectlike_lifting);
		tv_parkour = (TextView) findViewById(R.id.tvbtn_selectlike_parkour);
		tv_riding = (TextView) findViewById(R.id.tvbtn_selectlike_riding);
		tv_run = (TextView) findViewById(R.id.tvbtn_selectlike_run);
		tv_skipping = (TextView) findViewById(R.id.tvbtn_selectlike_skipping);
		tv_tabletennis = (TextView) findViewById(R.id.tvbtn_selectlike_tabletennis);
		tv_tennis = (TextView) findViewById(R.id.tvbtn_selectlike_tennis);
		iv_back = (ImageView) findViewById(R.id.iv_userliking_back);
		btn_success = (Button) findViewById(R.id.btn_like_success);

		tv_badminton.setOnClickListener(this);
		tv_basketball.setOnClickListener(this);
		tv_climbing.setOnClickListener(this);
		tv_football.setOnClickListener(this);
		tv_lifting.setOnClickListener(this);
		tv_parkour.setOnClickListener(this);
		tv_riding.setOnClickListener(this);
		tv_run.setOnClickListener(this);
		tv_skipping.setOnClickListener(this);
		tv_tabletennis.setOnClickListener(this);
		tv_tennis.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_success.setOnClickListener(this);
	}

	/**
	 * Selects a sport while fewer than three are selected, or takes a selected one back, freeing
	 * its slot; further taps past three leave it as it is. Returns the sport's new state.
	 */
	private boolean select(boolean selected, TextView sport)
	{
		// Example: with two sports chosen, a third tap raises count to 3. A fourth unselected
		// sport then fails this test and falls to the last return, staying false.
		if (!selected && count < 3)
		{
			count++;
			sport.setBackgroundResource(R.drawable.icon_btnback);
			return true;
		}
		// Clearing works at any count, so a slot opens again once a sport is unselected.
		if (selected)
		{
			count--;
			sport.setBackgroundResource(R.color.textcolor);
			return false;
		}
		return selected;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The details screen finished itself when it opened this one, so finishing here does not
		// return to it.
		case R.id.iv_userliking_back:
			finish();
			break;
		case R.id.tvbtn_selectlike_football:
			// Each flag is passed in and the result written back, since Java passes the boolean by
			// value and select cannot set the field.
			footballStatus = select(footballStatus, tv_football);
			break;
		case R.id.tvbtn_selectlike_climbing:
			climbingStatus = select(climbingStatus, tv_climbing);
			break;
		case R.id.tvbtn_selectlike_skipping:
			skippingStatus = select(skippingStatus, tv_skipping);
			break;
		case R.id.tvbtn_selectlike_parkour:
			parkourStatus = select(parkourStatus, tv_parkour);
			break;
		case R.id.tvbtn_selectlike_riding:
			ridingStatus = select(ridingStatus, tv_riding);
			break;
		case R.id.tvbtn_selectlike_tennis:
			tennisStatus = select(tennisStatus, tv_tennis);
			break;
		case R.id.tvbtn_selectlike_badminton:
			badmintonStatus = select(badmintonStatus, tv_badminton);
			break;
		case R.id.tvbtn_selectlike_tabletennis:
			tabletennisStatus = select(tabletennisStatus, tv_tabletennis);
			break;
		case R.id.tvbtn_selectlike_basketball:
			basketballStauts = select(basketballStauts, tv_basketball);
			break;
		case R.id.tvbtn_selectlike_run:
			runStatus = select(runStatus, tv_run);
			break;
		case R.id.tvbtn_selectlike_lifting:
			liftingStatus = select(liftingStatus, tv_lifting);
			break;
		case R.id.btn_like_success:
			// Sex is encoded as 0 for "boy" and 1 otherwise, as the profile screens read it.
			short sex=1;
			if(sexSelect.equals("boy")){
				sex = 0;
			}
			// Integer.valueOf throws NumberFormatException unless hight and weight are plain
			// integer strings; the picker lists supply only digits.
			User user = new User(Short.valueOf(sex),birthday,Integer.valueOf(hight),Integer.valueOf(weight),registerID);
			String data = JsonUtilDeserialize.serialize(user);
			// The returned status code decides the outcome. Any value other than the two checked
			// below leaves the screen unchanged and shows no message.
			int value = HttpUrlRequest.getInstance().queryRegisterUserInfoAction(this, data, "complete.do");
			if(value==StatusCodeBean.COMPLETE_INFO_SUCCESS){
				Toast.makeText(getApplicationContext(), getString(R.string.lose_ok), Toast.LENGTH_SHORT).show();
				Intent starthome = new Intent(getApplicationContext(),Activity_Logincontent.class);
				startActivity(starthome);
				finish();
			}else if(value == StatusCodeBean.USERINFO_NOT_FULL){
				// This code only shows a toast and keeps the user here to try again.
				Toast.makeText(getApplicationContext(),getString(R.string.lose_error),Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
