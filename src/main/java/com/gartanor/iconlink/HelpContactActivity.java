/*
 * Builds a help-and-contact screen entirely in code, with no layout resource. It is a fixed 720 by
 * 1200 design-unit column centred on a background, with every size multiplied by
 * BbWindowConfig.OFFSET. onCreate builds the view tree through creatLayout and then hands the
 * activity to the object ExitApplication.getInstance() returns. The back key and the on-screen
 * back button both go through doBack, which plays a click and closes the screen. The manual button
 * opens HelpActivity and closes this one.
 */
package com.gartanor.iconlink;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.handler.ColorHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.util.ExitApplication;

public class HelpContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		creatLayout();
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Only the first event of a back press is handled here; repeats from a held key (repeat
		// count above zero) go to the superclass, so holding back does not call doBack again.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {		
			System.out.println("----------------KEYCODE_BACK-----------------");
			doBack();
			isHandled = true;
		}else{
			isHandled = super.onKeyDown(keyCode, event);
		}
		
		return isHandled;
	}
	
	private void creatLayout(){
		
		// The outer layout fills the window and, through its centre gravity, keeps the fixed-size
		// content column added at the end in the middle of the screen.
		LinearLayout screenLayout = new LinearLayout(this);
		screenLayout.setBackgroundResource(R.drawable.background);
		screenLayout.setGravity(Gravity.CENTER);
		
		LinearLayout contentlayout = new LinearLayout(this);
		contentlayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout headerLayout = new LinearLayout(this);
		
		// back button
		LinearLayout homeLayout = new LinearLayout(this);
		homeLayout.setGravity(Gravity.CENTER);
		
		Button backButton = new Button(this);
		// The framework click sound is turned off because doBack plays its own click through
		// SoundPlayer, so a press is heard only once.
		backButton.setSoundEffectsEnabled(false);
		backButton.setBackgroundResource(R.drawable.selector_back_button);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		
		homeLayout.addView(backButton, new ViewGroup.LayoutParams(
				(int)(104 * BbWindowConfig.OFFSET), (int)(98 * BbWindowConfig.OFFSET)));
		
		// The header row widths add up to the content width: 144 + 191 + 385 = 720 design units.
		// With an OFFSET of 0.5 they become 72, 95 and 192 pixels, since the int cast truncates
		// 95.5 and 192.5.
		headerLayout.addView(homeLayout, new ViewGroup.LayoutParams(
				(int)(144 * BbWindowConfig.OFFSET), ViewGroup.LayoutParams.MATCH_PARENT));
		
		// empty text view as a spacer
		headerLayout.addView(new TextView(this), new ViewGroup.LayoutParams(
				(int)(191 * BbWindowConfig.OFFSET), ViewGroup.LayoutParams.MATCH_PARENT));
		
		// logo icon
		LinearLayout logoIconLayout = new LinearLayout(this);
		logoIconLayout.setGravity(Gravity.CENTER);
		TextView logo = new TextView(this);
		logo.setBackgroundResource(R.drawable.a00_logo_small);
		logoIconLayout.addView(logo, new ViewGroup.LayoutParams(
				( int)(345 * BbWindowConfig.OFFSET), (int)(89 * BbWindowConfig.OFFSET)));
		
		headerLayout.addView(logoIconLayout, new ViewGroup.LayoutParams(
				( int)(385 * BbWindowConfig.OFFSET), ViewGroup.LayoutParams.MATCH_PARENT));
		
		// add head layout to content layout
		contentlayout.addView(headerLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(130 * BbWindowConfig.OFFSET)));
		
		// add head column to display helpcontact column
		LinearLayout labelLayout = new LinearLayout(this);
		labelLayout.setGravity(Gravity.CENTER);
		TextView headerTitleText = new TextView(this);
		headerTitleText.setBackgroundResource(R.drawable.a00_bg_label_header);
		headerTitleText.setGravity(Gravity.CENTER);
		// The text size is given in raw pixels and scaled by OFFSET like every other size, so the
		// user's font scale setting does not change it.
		headerTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * BbWindowConfig.OFFSET);
		headerTitleText.setText(R.string.help_contact);
		headerTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		headerTitleText.setTextColor(ColorHandler.readColor("72,42,50"));
		headerTitleText.setPadding(0, 0, (int)(15 * BbWindowConfig.OFFSET), 0);
		labelLayout.addView(headerTitleText, new ViewGroup.LayoutParams((int)(684 * BbWindowConfig.OFFSET),(int)(105 * BbWindowConfig.OFFSET)));
		
		contentlayout.addView(labelLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(105 * BbWindowConfig.OFFSET)));
		
		// empty text view as a spacer
		contentlayout.addView(new TextView(this), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,(int)(200 * BbWindowConfig.OFFSET)));
		
		// help button 
		LinearLayout helpLayout = new LinearLayout(this);
		helpLayout.setGravity(Gravity.CENTER);

		Button helpButton = new Button(this);
		helpButton.setSoundEffectsEnabled(false);
		helpButton.setBackgroundResource(R.drawable.selector_manual_button);
		helpLayout.addView(helpButton, new ViewGroup.LayoutParams(
				(int)(571 * BbWindowConfig.OFFSET), (int)(108 * BbWindowConfig.OFFSET)));

		// The rows in the column total 130 + 105 + 200 + 157 = 592 of the 1200-unit height, and
		// the rest stays empty below the help button.
		contentlayout.addView(helpLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int)(157 * BbWindowConfig.OFFSET)));
		
		helpButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				Intent intent = new Intent();
				intent.setClass(HelpContactActivity.this, HelpActivity.class);
				startActivity(intent);
				// Finishing right after starting HelpActivity removes this screen from the back
				// stack, so leaving HelpActivity does not return here.
				finish();
			}
		});
		
		screenLayout.addView(contentlayout, new ViewGroup.LayoutParams(
				(int)(720 * BbWindowConfig.OFFSET), 
				(int)(1200 * BbWindowConfig.OFFSET)));
		
		setContentView(screenLayout);
	}
	
	/**
	 * The back key and the back button share this method, so both give the same click sound and
	 * then close the screen.
	 */
	private void doBack(){
		SoundPlayer.playSound(R.raw.click);
		finish();
	}
}
