/*
 * Shows the about screen for the app. onCreate wires everything once: the version label joins a
 * string resource with the name from PublicUtil.getVerName, the back button closes the screen, and
 * an underlined terms label opens PrivacyClauseActivity. onResume and onPause only call through to
 * the superclass.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.util.PublicUtil;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	private TextView titletv;
	private ImageButton backbtn; // 返回按钮
	private TextView app_verson; // 版本信息
	private TextView terms_of_use;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		app_verson = (TextView) findViewById(R.id.app_verson);
		// The prefix resource and the version name are joined directly, so any space or separator
		// has to be part of the about_str1 text.
		app_verson.setText(getString(R.string.about_str1)+PublicUtil.getVerName(this));

		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletv.setText(getString(R.string.about));
		
		terms_of_use=(TextView) findViewById(R.id.terms_of_use);
		// The underline is applied twice here: once by the <u> markup and again by the paint flag
		// on the next line.
		terms_of_use.setText(Html.fromHtml("<u>"+getResources().getString(R.string.about_str2)+"</u>")); 
		terms_of_use.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   
		terms_of_use.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// An explicit intent that pushes the privacy clause screen on top. This screen
				// stays on the back stack, so going back returns here.
				intent.setClass(AboutActivity.this, PrivacyClauseActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
