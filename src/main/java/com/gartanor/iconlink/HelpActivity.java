/*
 * Builds the help screen in code: a header with a back button and a logo, a title label, a spacer
 * and scrollable help text inside a framed box. Every size is a pixel value from a 720x1200 design
 * multiplied by BbWindowConfig.OFFSET, which BaseActivity.onCreate sets before creatLayout runs,
 * so the whole layout scales by one factor. The on-screen back button and the hardware back key
 * both play the click sound, start MainActivity and finish this activity.
 */
package com.gartanor.iconlink;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.handler.ColorHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.util.ExitApplication;

/**
 * @Description: 帮助Activity
 */
public class HelpActivity extends BaseActivity {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which sets the OFFSET used for every size and requests the
		// no-title feature that has to precede setContentView.
		creatLayout();
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back press is handled here; repeats and other keys go to BaseActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			System.out
					.println("----------------KEYCODE_BACK-----------------");
			doBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * @description 创建界面布局
	 */
	private void creatLayout() {
		// 0、父层
		LinearLayout screenLayout = new LinearLayout(this);
		// The root centres the fixed-size content block in the screen, leaving any leftover space
		// around it.
		screenLayout.setBackgroundResource(R.drawable.background);
		screenLayout.setGravity(Gravity.CENTER);

		// 一、内容层
		LinearLayout contentlayout = new LinearLayout(this);
		contentlayout.setOrientation(LinearLayout.VERTICAL);

		// 1、头部层
		LinearLayout headerLayout = new LinearLayout(this);

		// 1.2、返回层
		LinearLayout homeLayout = new LinearLayout(this);
		homeLayout.setGravity(Gravity.CENTER);
		Button backButton = new Button(this);
		// The default click sound is turned off so it does not overlap the click sound that doBack
		// plays.
		backButton.setSoundEffectsEnabled(false);
		backButton.setBackgroundResource(R.drawable.selector_back_button);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		};
		backButton.setOnClickListener(onClickListener);
		// The 104x98 button is centred inside its 144-wide column.
		homeLayout.addView(backButton, new ViewGroup.LayoutParams(
				(int) (104 * BbWindowConfig.OFFSET),
				(int) (98 * BbWindowConfig.OFFSET)));
		// The header columns are 144 + 191 + 385 = 720 design pixels, the full design width; with
		// OFFSET 1.5 they become 216, 286 and 577 pixels after truncation.
		headerLayout.addView(homeLayout, new ViewGroup.LayoutParams(
				(int) (144 * BbWindowConfig.OFFSET),
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView logoEmptyText = new TextView(this);
		headerLayout.addView(logoEmptyText, new ViewGroup.LayoutParams(
				(int) (191 * BbWindowConfig.OFFSET),
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 1.3、logo层
		LinearLayout logoIconLayout = new LinearLayout(this);
		logoIconLayout.setGravity(Gravity.CENTER);
		TextView logo = new TextView(this);
		logo.setBackgroundResource(R.drawable.a00_logo_small);
		logoIconLayout.addView(logo, new ViewGroup.LayoutParams(
				(int) (345 * BbWindowConfig.OFFSET),
				(int) (89 * BbWindowConfig.OFFSET)));

		headerLayout.addView(logoIconLayout, new ViewGroup.LayoutParams(
				(int) (385 * BbWindowConfig.OFFSET),
				ViewGroup.LayoutParams.MATCH_PARENT));

		contentlayout.addView(headerLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (130 * BbWindowConfig.OFFSET)));

		// 2、标签层
		LinearLayout labelLayout = new LinearLayout(this);
		labelLayout.setGravity(Gravity.CENTER);

		TextView headerTitleText = new TextView(this);
		headerTitleText.setBackgroundResource(R.drawable.a00_bg_label_header);
		headerTitleText.setGravity(Gravity.CENTER);
		// The size is in raw pixels, so the text scales with OFFSET like the views and is not
		// changed by the system font scale.
		headerTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				55 * BbWindowConfig.OFFSET);
		headerTitleText.setText(R.string.help);
		headerTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		headerTitleText.setTextColor(ColorHandler.readColor("72,42,50"));
		// Right padding of 15 design pixels narrows the area the text is centred in, which moves
		// the title left by half that amount.
		headerTitleText.setPadding(0, 0, (int) (15 * BbWindowConfig.OFFSET), 0);

		labelLayout.addView(headerTitleText, new ViewGroup.LayoutParams(
				(int) (684 * BbWindowConfig.OFFSET),
				(int) (105 * BbWindowConfig.OFFSET)));

		contentlayout.addView(labelLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (105 * BbWindowConfig.OFFSET)));

		// 3、空隙层
		TextView emptyLabelLayout = new TextView(this);
		// The rows total 130 + 105 + 15 + 890 = 1140 of the 1200 design pixels, leaving 60 unused
		// at the bottom of the content block.
		contentlayout.addView(emptyLabelLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (15 * BbWindowConfig.OFFSET)));

		// 3、底部层
		LinearLayout buttomLayout = new LinearLayout(this);
		buttomLayout.setGravity(Gravity.CENTER);
		LinearLayout helpLayout = new LinearLayout(this);
		helpLayout.setGravity(Gravity.CENTER);
		helpLayout.setBackgroundResource(R.drawable.a11_bg_label_textbox);
		ScrollView helpScrollView = new ScrollView(this);
		TextView helpTextView = new TextView(this);
		// The first argument adds one extra pixel and the second multiplies the normal line height
		// by 1.2.
		helpTextView.setLineSpacing(1, 1.2f);
		helpTextView.setTextColor(ColorHandler.readColor("72,42,50"));
		helpTextView.setTypeface(Typeface.DEFAULT_BOLD);
		helpTextView.setText(R.string.help_content_text);
		helpScrollView.addView(helpTextView);
		// The 600x800 scroll area is centred in the 661x890 framed box, leaving about 30 design
		// pixels at each side and 45 at the top and bottom.
		helpLayout.addView(helpScrollView, new ViewGroup.LayoutParams(
				(int) (600 * BbWindowConfig.OFFSET),
				(int) (800 * BbWindowConfig.OFFSET)));
		buttomLayout.addView(helpLayout, new ViewGroup.LayoutParams(
				(int) (661 * BbWindowConfig.OFFSET),
				(int) (890 * BbWindowConfig.OFFSET)));

		contentlayout.addView(buttomLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (890 * BbWindowConfig.OFFSET)));

		// -*、合并层
		screenLayout.addView(contentlayout, new ViewGroup.LayoutParams(
				(int) (720 * BbWindowConfig.OFFSET),
				(int) (1200 * BbWindowConfig.OFFSET)));
		setContentView(screenLayout);

	}

	/**
	 * MainActivity is started explicitly rather than just finishing, so leaving help always goes
	 * to the main screen.
	 */
	private void doBack() {
		SoundPlayer.playSound(R.raw.click);
		Intent intent = new Intent();
		intent.setClass(HelpActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
