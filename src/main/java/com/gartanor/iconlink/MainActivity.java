/*
 * Builds the start menu in code as a fixed 720 by 1200 design-unit column, scaled by
 * BbWindowConfig.OFFSET and centred on a background. The column holds a large logo, the installed
 * version name, four buttons and a bottom text line. Each button plays a click and opens
 * NormalActivity, TimeTrialActivity, OptionActivity or HelpActivity, and the menu stays open
 * beneath those screens. onCreate builds the layout, registers with ExitApplication's instance and
 * then calls DbHandler.addHint. Leaving takes two back presses within two seconds, tracked in
 * exitTime.
 */
package com.gartanor.iconlink;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.util.ExitApplication;

public class MainActivity extends BaseActivity{
	
	
	protected boolean isGcmRegistrationIdRecieved = false;
	/**
	 * Holds the time of the last back press that showed the exit warning. Starting at 0 means the
	 * first press always warns, since the current time is far more than 2000 ms past zero.
	 */
	private long exitTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		creatLayout();
		ExitApplication.getInstance().addActivity(this);
		
		// A new DbHandler is built on each onCreate, so addHint runs every time this activity is
		// created, including when it is recreated.
		DbHandler dbHandler = new DbHandler(this);
		dbHandler.addHint();

	}

	/**
	 * Reads versionName from the PackageInfo for this app's own package. A NameNotFoundException
	 * from getPackageInfo is passed up to the caller, which catches it.
	 */
	private String getVersionName () throws Exception{
	    // get the package management from context
	    PackageManager packageManager = getPackageManager();
	    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
	    return packInfo.versionName;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {		
			
			// A press more than 2000 ms after the last warning shows the warning and restarts the
			// window, while a press inside the window finishes. Example: a warning at t = 10000
			// followed by a press at 11500 gives 1500, so the menu finishes; a press at 12500
			// gives 2500, so the warning shows again and exitTime becomes 12500.
			if((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, getResources().getString(R.string.warning_exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}else {
				finish();
			}
			// Back is reported as handled in both branches, so the superclass never receives the
			// first back press.
			isHandled = true;
		}else{
			isHandled = super.onKeyDown(keyCode, event);
		}
		
		return isHandled;
	}

	private void creatLayout(){
		
		LinearLayout screenLayout = new LinearLayout(this);
		screenLayout.setBackgroundResource(R.drawable.background);
		screenLayout.setGravity(Gravity.CENTER);
		
		LinearLayout contentlayout = new LinearLayout(this);
		contentlayout.setOrientation(LinearLayout.VERTICAL);
		
		//add logo
		LinearLayout logoLayout = new LinearLayout(this);
		// The 178-unit logo sits at the bottom of its 230-unit row, which leaves 52 units of space
		// above it.
		logoLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		TextView logo = new TextView(this);
		logo.setBackgroundResource(R.drawable.a00_logo_large);
		logoLayout.addView(logo, new ViewGroup.LayoutParams(
				(int)(690 * BbWindowConfig.OFFSET), (int)(178 * BbWindowConfig.OFFSET)));
		contentlayout.addView(logoLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(230 * BbWindowConfig.OFFSET)));
		
		// add version text view to display version information
		LinearLayout versionLayout = new LinearLayout(this);
		versionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView version = new TextView(this);
        version.setGravity(Gravity.TOP | Gravity.RIGHT);
        version.setTextColor(Color.WHITE);
		versionLayout.addView(version, new ViewGroup.LayoutParams(
				(int)(586 * BbWindowConfig.OFFSET), (int)(179 * BbWindowConfig.OFFSET)));
		contentlayout.addView(versionLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(120 * BbWindowConfig.OFFSET)));
        // If the version lookup fails, the stack trace is printed and the text stays unset, but
        // the row still takes its 120 units.
        try {
			version.setText("Version " + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		// normal button
		LinearLayout normalButtonLayout = new LinearLayout(this);
		normalButtonLayout.setGravity(Gravity.CENTER);

		Button normalButton = new Button(this);
		// The framework click sound is off because onClick plays its own click through
		// SoundPlayer.
		normalButton.setSoundEffectsEnabled(false);
		normalButton.setBackgroundResource(R.drawable.selector_normal_button);
		normalButtonLayout.addView(normalButton, new ViewGroup.LayoutParams(
				(int)(571 * BbWindowConfig.OFFSET), (int)(108 * BbWindowConfig.OFFSET)));

		contentlayout.addView(normalButtonLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(157 * BbWindowConfig.OFFSET)));
		
		// The menu is not finished after starting a mode, so pressing back from that screen
		// returns here.
		normalButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, NormalActivity.class);
				startActivity(intent);
			}
		});
		

		//time trial button
        LinearLayout time_trialButtonLayout = new LinearLayout(this);
        time_trialButtonLayout.setGravity(Gravity.CENTER);
        
        Button time_trialButton = new Button(this);
        time_trialButton.setSoundEffectsEnabled(false);
        time_trialButton.setBackgroundResource(R.drawable.selector_timetrial_button);
        time_trialButtonLayout.addView(time_trialButton, new ViewGroup.LayoutParams(
                (int)(571 * BbWindowConfig.OFFSET), (int)(108 * BbWindowConfig.OFFSET)));
        
        contentlayout.addView(time_trialButtonLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(157 * BbWindowConfig.OFFSET)));
        
        time_trialButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.click);
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, TimeTrialActivity.class);
                startActivity(intent);
            }
        });
        
		// option button
		LinearLayout optionButtonLayout = new LinearLayout(this);
		optionButtonLayout.setGravity(Gravity.CENTER);

		Button optionButton = new Button(this);
		optionButton.setBackgroundResource(R.drawable.selector_option_button);
		optionButtonLayout.addView(optionButton, new ViewGroup.LayoutParams(
				(int)(571 * BbWindowConfig.OFFSET), (int)(108 * BbWindowConfig.OFFSET)));
		contentlayout.addView(optionButtonLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(157 * BbWindowConfig.OFFSET)));
		
		optionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, OptionActivity.class);
				startActivity(intent);
			}
		});

		// help button
		LinearLayout helpButtonLayout = new LinearLayout(this);
		helpButtonLayout.setGravity(Gravity.CENTER);
		Button helpButton = new Button(this);
		helpButton.setSoundEffectsEnabled(false);
		helpButton.setBackgroundResource(R.drawable.selector_help_button);

		helpButtonLayout.addView(helpButton, new ViewGroup.LayoutParams(
				(int)(571 * BbWindowConfig.OFFSET), (int)(108 * BbWindowConfig.OFFSET)));
		contentlayout.addView(helpButtonLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(157 * BbWindowConfig.OFFSET)));
		
		helpButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, HelpActivity.class);
				startActivity(intent);
			}
		});
		// This spacer row pushes the bottom text down. With it, the column rows total 230 + 120 +
		// 4 × 157 + 120 + 102 = 1200 units, exactly the content height.
		contentlayout.addView(new TextView(MainActivity.this), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(120 * BbWindowConfig.OFFSET)));
		
		//copy right text at the bottom of main page
		TextView copyTextView = new TextView(this);
		copyTextView.setTextColor(Color.WHITE);
		copyTextView.setText(R.string.buttom_text);
		copyTextView.setGravity(Gravity.CENTER);
		
		contentlayout.addView(copyTextView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(102 * BbWindowConfig.OFFSET)));
		
		// Uses the addView overload that takes width and height directly. The 720 by 1200 unit
		// column is centred by the outer layout's gravity.
		screenLayout.addView(contentlayout, (int)(720 * BbWindowConfig.OFFSET), 
				(int)(1200 * BbWindowConfig.OFFSET));
		
		setContentView(screenLayout);
	}
}
