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

/**
 * Third registration step. It lets the user mark up to three sports, then sends the collected
 * profile with "complete.do".
 */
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

	private String sexSelect;
	private String hight;
	private String weight;
	private String birthday;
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
		
		// These keys match those put by Activity_Register_Doinforegist. A missing string extra
		// reads as null.
		sexSelect = getIntent().getStringExtra("sex");
		hight = getIntent().getStringExtra("hight");
		weight = getIntent().getStringExtra("weight");
		birthday = getIntent().getStringExtra("birthday");
		// Defaults to 0 if no id was passed.
		registerID = getIntent().getLongExtra("id", 0);
		
		uiInit();
	}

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

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_userliking_back:
			finish();
			break;
		case R.id.tvbtn_selectlike_football:
			// The count < 3 test caps the selection at three; further taps leave count unchanged.
			if (!footballStatus && count < 3)
			{
				count++;
				footballStatus = true;
				tv_football.setBackgroundResource(R.drawable.icon_btnback);
			}
			// When footballStatus is set, the tap undoes the selection, restoring the plain
			// background and freeing one of the three slots. Each sport below does the same.
			else if (footballStatus)
			{
				count--;
				footballStatus = false;
				tv_football.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_climbing:
			if (!climbingStatus && count < 3)
			{
				count++;
				climbingStatus = true;
				tv_climbing.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (climbingStatus)
			{
				count--;
				climbingStatus = false;
				tv_climbing.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_skipping:
			if (!skippingStatus && count < 3)
			{
				count++;
				skippingStatus = true;
				tv_skipping.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (skippingStatus)
			{
				count--;
				skippingStatus = false;
				tv_skipping.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_parkour:
			if (!parkourStatus && count < 3)
			{
				count++;
				parkourStatus = true;
				tv_parkour.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (parkourStatus)
			{
				count--;
				parkourStatus = false;
				tv_parkour.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_riding:
			if (!ridingStatus && count < 3)
			{
				count++;
				ridingStatus = true;
				tv_riding.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (ridingStatus)
			{
				count--;
				ridingStatus = false;
				tv_riding.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_tennis:
			if (!tennisStatus && count < 3)
			{
				count++;
				tennisStatus = true;
				tv_tennis.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (tennisStatus)
			{
				count--;
				tennisStatus = false;
				tv_tennis.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_badminton:
			if (!badmintonStatus && count < 3)
			{
				count++;
				badmintonStatus = true;
				tv_badminton.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (badmintonStatus)
			{
				count--;
				badmintonStatus = false;
				tv_badminton.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_tabletennis:
			if (!tabletennisStatus && count < 3)
			{
				count++;
				tabletennisStatus = true;
				tv_tabletennis.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (tabletennisStatus)
			{
				count--;
				tabletennisStatus = false;
				tv_tabletennis.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_basketball:
			if (!basketballStauts && count < 3)
			{
				count++;
				basketballStauts = true;
				tv_basketball.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (basketballStauts)
			{
				count--;
				basketballStauts = false;
				tv_basketball.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_run:
			if (!runStatus && count < 3)
			{
				count++;
				runStatus = true;
				tv_run.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (runStatus)
			{
				count--;
				runStatus = false;
				tv_run.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.tvbtn_selectlike_lifting:
			if (!liftingStatus && count < 3)
			{
				count++;
				liftingStatus = true;
				tv_lifting.setBackgroundResource(R.drawable.icon_btnback);
			}
			else if (liftingStatus)
			{
				count--;
				liftingStatus = false;
				tv_lifting.setBackgroundResource(R.color.textcolor);
			}
			break;
		case R.id.btn_like_success:
			// Sex is encoded as 0 for "boy" and 1 otherwise, as the profile screens read it.
			short sex=1;
			// sexSelect must be non-null here, or equals throws.
			if(sexSelect.equals("boy")){
				sex = 0;
			}
			// hight and weight must be plain integer strings such as "172"; otherwise parseInt
			// throws NumberFormatException.
			User user = new User(Short.valueOf(sex),birthday,Integer.valueOf(Integer.parseInt(hight)),Integer.valueOf(Integer.parseInt(weight)),registerID);
			String data = JsonUtilDeserialize.serialize(user);
			// The int result is compared with StatusCodeBean codes. Any other value leaves the
			// screen as it is, with no message.
			int value = HttpUrlRequest.getInstance().queryRegisterUserInfoAction(this, data, "complete.do");
			if(value==StatusCodeBean.COMPLETE_INFO_SUCCESS){
				Toast.makeText(getApplicationContext(), getString(R.string.lose_ok), Toast.LENGTH_SHORT).show();
				Intent starthome = new Intent(getApplicationContext(),Activity_Logincontent.class);
				startActivity(starthome);
				// Finishing keeps Back from returning the user to this step.
				finish();
			}else if(value == StatusCodeBean.USERINFO_NOT_FULL){
				Toast.makeText(getApplicationContext(),getString(R.string.lose_error),Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
