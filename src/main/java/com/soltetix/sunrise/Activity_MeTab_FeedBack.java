/*
 * A feedback screen with a text box, a post button and a back button. Posting is refused with a
 * warning toast when the text is empty or, once trimmed, equals the about_me string. Any other
 * text shows a success toast and closes the screen.
 */
package com.soltetix.sunrise;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.seedmornsunrise.R;
import com.soltetix.sunrise.utils.CustomToast;

public class Activity_MeTab_FeedBack extends Activity implements
		OnClickListener {

	private ImageView iv_feedback_back;
	private Button btn_feedback_post;
	private EditText ed_feedback_eText;
	private String feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_metab_feedback);
		initUI();
	}

	private void initUI() {
		iv_feedback_back = (ImageView) findViewById(R.id.iv_feedback_back);
		btn_feedback_post = (Button) findViewById(R.id.btn_feedback_postcomment);
		ed_feedback_eText = (EditText) findViewById(R.id.ed_feedback_comment);
		iv_feedback_back.setOnClickListener(this);
		btn_feedback_post.setOnClickListener(this);
		// Each time the box gains focus its whole content is cleared, including text the user
		// typed earlier.
		ed_feedback_eText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					ed_feedback_eText.setText("");
				}
			}
		});
	}

	/**
	 * Uses the application context, so the toast does not depend on this activity, which finishes
	 * straight after.
	 */
	public void showToast() {
		CustomToast.showToast(getApplicationContext(),
				R.string.feed_back_postSuccess, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_feedback_back:
			finish();
			break;
		case R.id.btn_feedback_postcomment:
			// The empty-length check runs on the untrimmed text, while the about_me comparison
			// trims it.
			if (ed_feedback_eText.getText().toString().length() == 0
					|| ed_feedback_eText.getText().toString().trim()
							.equals(getString(R.string.about_me))) {
				CustomToast.showToast(getApplicationContext(),
						R.string.feed_back_warn, Gravity.TOP, 0, 400);
			} else {
				showToast();
				finish();
			}

			break;

		default:
			break;
		}
	}
}
