/*
 * Builds, in code, the setup screen for a timed game: the player steps through the board sizes
 * read from the database and the time limits in GameSetting.TRIAL_TIME, then starts a GameActivity
 * with the chosen pair. The two fields sizeIndex and timeIndex are the shared state. Each arrow
 * listener, onCreate and onResume read them to refresh the size text, the time text and the stored
 * clear count for the current size and time. creatLayout must run before anything touches the view
 * fields, because it is the only place they are created.
 */
package com.gartanor.iconlink;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.setting.GameSetting;
import com.gartanor.iconlink.util.ExitApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TimeTrialActivity extends BaseActivity {

	/**
	 * Label that shows the stored clear count for the current size and time. It is refreshed after
	 * every arrow press and on each resume.
	 */
	private TextView text;

	/**
	 * Board sizes taken from the keys of DbHandler.getStageSize(), after the sort in onCreate. The
	 * start button passes the entry at sizeIndex on as the "size" extra.
	 */
	private List<Integer> stageList;

	private Button stagesizeRightBut;

	private Button stagesizeLeftBut;

	private Button timeLeftBut;

	private Button timeRightBut;

	private TextView time;

	private TextView stagesize;

	private DbHandler dbHandler;

	/**
	 * Position in stageList. The size arrows keep it between 0 and stageList.size() - 1.
	 */
	private int sizeIndex = 0;

	/**
	 * Position in GameSetting.TRIAL_TIME. The time arrows keep it between 0 and TRIAL_TIME.length
	 * - 1.
	 */
	private int timeIndex = 0;

	/**
	 * Used only by the sort in onCreate. It returns -1 when the first value is smaller and 0 in
	 * every other case.
	 */
	public class IntComparator implements Comparator<Integer> {
		@Override
		public int compare(Integer i1, Integer i2) {
			if (i1 < i2) {
				return -1;
			}
			return 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come first, because it creates text, stagesize, time and the four arrow
		// buttons that the rest of onCreate dereferences.
		creatLayout();
		ExitApplication.getInstance().addActivity(this);
		dbHandler = new DbHandler(this);
		stageList = new ArrayList<Integer>();
		Map<Integer, String> data = dbHandler.getStageSize();
		// Only the map keys are kept and the string values are ignored. Map iteration order is not
		// relied on, because the list is sorted just after.
		for (Map.Entry<Integer, String> entry : data.entrySet()) {
			stageList.add(entry.getKey());
		}
		Collections.sort(stageList, new IntComparator());
		// stageList.get(0) here needs at least one size from the database. An empty map makes this
		// line throw IndexOutOfBoundsException.
		text.setText("最佳 "
				+ dbHandler.getClearCount(GameSetting.TRIAL_TIME[timeIndex],
						stageList.get(sizeIndex)) + "关");
		Drawable drawable = getResources().getDrawable(
				R.drawable.a00_icon_crown_small);
		// The crown icon is drawn as a square whose side is the line height of the label's font,
		// so it lines up with the text to its right.
		drawable.setBounds(0, 0, getFontHeight(text.getTextSize()),
				getFontHeight(text.getTextSize()));
		text.setCompoundDrawables(drawable, null, null, null);
		stagesizeLeftBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				sizeIndex--;
				// Decrementing from 0 gives -1, and this check puts it back to 0, so the first
				// size stays selected.
				if (sizeIndex <= 0) {
					sizeIndex = 0;
				}
				stagesize.setText(stageList.get(sizeIndex) + " × "
						+ stageList.get(sizeIndex));
				text.setText("最佳 "
						+ dbHandler.getClearCount(
								GameSetting.TRIAL_TIME[timeIndex],
								stageList.get(sizeIndex)) + "关");
			}
		});
		stagesize.setText(stageList.get(sizeIndex) + " × "
				+ stageList.get(sizeIndex));
		stagesizeRightBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				sizeIndex++;
				// Clamps at the last index. For example, with three sizes and sizeIndex 2, a press
				// makes it 3 and this sets it back to 2.
				if (sizeIndex >= stageList.size() - 1) {
					sizeIndex = stageList.size() - 1;
				}
				stagesize.setText(stageList.get(sizeIndex) + " × "
						+ stageList.get(sizeIndex));
				text.setText("最佳 "
						+ dbHandler.getClearCount(
								GameSetting.TRIAL_TIME[timeIndex],
								stageList.get(sizeIndex)) + "关");
			}
		});
		timeLeftBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				timeIndex--;
				if (timeIndex <= 0) {
					timeIndex = 0;
				}
				time.setText(getTime(GameSetting.TRIAL_TIME[timeIndex]));
				text.setText("最佳 "
						+ dbHandler.getClearCount(
								GameSetting.TRIAL_TIME[timeIndex],
								stageList.get(sizeIndex)) + "关");
			}
		});
		// Shows the starting limit before any arrow press. With a limit of 90 seconds this reads
		// "01:30".
		time.setText(getTime(GameSetting.TRIAL_TIME[timeIndex]));
		timeRightBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				timeIndex++;
				if (timeIndex >= GameSetting.TRIAL_TIME.length - 1) {
					timeIndex = GameSetting.TRIAL_TIME.length - 1;
				}
				time.setText(getTime(GameSetting.TRIAL_TIME[timeIndex]));
				text.setText("最佳 "
						+ dbHandler.getClearCount(
								GameSetting.TRIAL_TIME[timeIndex],
								stageList.get(sizeIndex)) + "关");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the count again each time the activity comes to the foreground, so the label
		// follows whatever the database holds then.
		text.setText("最佳 "
				+ dbHandler.getClearCount(GameSetting.TRIAL_TIME[timeIndex],
						stageList.get(sizeIndex)) + "关");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here and consumed. Repeated events from a held key
		// go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			System.out
					.println("----------------KEYCODE_BACK-----------------");
			doBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Formats a second count as minutes and seconds, each padded to two digits. For t = 75, m = 1
	 * and s = 15, giving "01:15". Minutes of 100 or more print in full, so 6000 gives "100:00".
	 */
	private String getTime(int t) {
		int m = t / 60;
		int s = t % 60;
		String mText = "" + m;
		if (m < 10) {
			mText = "0" + mText;
		}
		String sText = "" + s;
		if (s < 10) {
			sText = "0" + sText;
		}
		return mText + ":" + sText;
	}

	/**
	 * Line height in pixels for the given text size, measured from the font's top to its descent,
	 * rounded up, plus 2 pixels of margin.
	 */
	private int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * Builds the whole view tree in code, with no XML layout. Every size is a figure in a 720 ×
	 * 1200 design space, multiplied by BbWindowConfig.OFFSET.
	 */
	private void creatLayout() {
		LinearLayout screenLayout = new LinearLayout(this);
		screenLayout.setBackgroundResource(R.drawable.background);
		screenLayout.setGravity(Gravity.CENTER);
		LinearLayout contentlayout = new LinearLayout(this);
		contentlayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout headerLayout = new LinearLayout(this);
		LinearLayout homeLayout = new LinearLayout(this);
		homeLayout.setGravity(Gravity.CENTER);
		Button backButton = new Button(this);
		// The system click is switched off on each button because the listeners play R.raw.click
		// through SoundPlayer instead. Leaving both on would play two sounds.
		backButton.setSoundEffectsEnabled(false);
		backButton.setBackgroundResource(R.drawable.selector_back_button);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		homeLayout.addView(backButton, new ViewGroup.LayoutParams(
				(int) (104 * BbWindowConfig.OFFSET), (int) (98 * BbWindowConfig.OFFSET)));
		// The header widths add up to the content width: 144 for the back button, 191 for the
		// spacer and 385 for the logo make 720.
		headerLayout.addView(homeLayout, new ViewGroup.LayoutParams(
				(int) (144 * BbWindowConfig.OFFSET), ViewGroup.LayoutParams.MATCH_PARENT));
		TextView spacer = new TextView(this);
		headerLayout.addView(spacer, new ViewGroup.LayoutParams(
				(int) (191 * BbWindowConfig.OFFSET), ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout logoIconLayout = new LinearLayout(this);
		logoIconLayout.setGravity(Gravity.CENTER);
		TextView logo = new TextView(this);
		logo.setBackgroundResource(R.drawable.a00_logo_small);
		logoIconLayout.addView(logo, new ViewGroup.LayoutParams(
				(int) (345 * BbWindowConfig.OFFSET), (int) (89 * BbWindowConfig.OFFSET)));
		headerLayout.addView(logoIconLayout, new ViewGroup.LayoutParams(
				(int) (385 * BbWindowConfig.OFFSET), ViewGroup.LayoutParams.MATCH_PARENT));
		contentlayout.addView(headerLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (130 * BbWindowConfig.OFFSET)));
		LinearLayout labelLayout = new LinearLayout(this);
		labelLayout.setGravity(Gravity.CENTER);
		TextView headerTitleText = new TextView(this);
		headerTitleText.setBackgroundResource(R.drawable.a00_bg_label_header);
		headerTitleText.setGravity(Gravity.CENTER);
		headerTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * BbWindowConfig.OFFSET);
		headerTitleText.setText(R.string.time_trial);
		headerTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		headerTitleText.setTextColor(ColorHandler.readColor("72,42,50"));
		headerTitleText.setPadding(0, 0, (int) (15 * BbWindowConfig.OFFSET), 0);
		labelLayout.addView(headerTitleText, new ViewGroup.LayoutParams(
				(int) (684 * BbWindowConfig.OFFSET), (int) (105 * BbWindowConfig.OFFSET)));
		contentlayout.addView(labelLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (105 * BbWindowConfig.OFFSET)));
		TextView blank = new TextView(this);
		contentlayout.addView(blank, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * BbWindowConfig.OFFSET)));
		LinearLayout titlelLayout = new LinearLayout(this);
		titlelLayout.setGravity(Gravity.CENTER);
		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setGravity(Gravity.CENTER);
		textLayout.setBackgroundResource(R.drawable.a00_bg_label_subtext);
		// The text is filled in later, by onCreate and by the listeners, once the database has
		// been read.
		text = new TextView(this);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		text.setTextColor(ColorHandler.readColor("72,42,50"));
		textLayout.addView(text);
		titlelLayout.addView(textLayout, new ViewGroup.LayoutParams(
				(int) (566 * BbWindowConfig.OFFSET), (int) (56 * BbWindowConfig.OFFSET)));
		contentlayout.addView(titlelLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (230 * BbWindowConfig.OFFSET)));
		LinearLayout stagesizeLayout = new LinearLayout(this);
		stagesizeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout stagesizeLayout1 = new LinearLayout(this);
		stagesizeLayout1.setGravity(Gravity.CENTER);
		stagesizeLayout1.setBackgroundResource(R.drawable.a05_bg_label_stagesize);
		stagesizeLeftBut = new Button(this);
		stagesizeLeftBut.setSoundEffectsEnabled(false);
		stagesizeLeftBut.setBackgroundResource(R.drawable.selector_left_button);
		// Each selector row is 72 + 382 + 72 = 526 design units of arrows and text, centred inside
		// a 566-wide background.
		stagesizeLayout1.addView(stagesizeLeftBut, new ViewGroup.LayoutParams(
				(int) (72 * BbWindowConfig.OFFSET), (int) (72 * BbWindowConfig.OFFSET)));
		stagesize = new TextView(this);
		stagesize.setGravity(Gravity.CENTER);
		stagesize.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * BbWindowConfig.OFFSET);
		stagesize.setTypeface(Typeface.DEFAULT_BOLD);
		stagesize.setTextColor(ColorHandler.readColor("72,42,50"));
		stagesizeLayout1.addView(stagesize, new ViewGroup.LayoutParams(
				(int) (382 * BbWindowConfig.OFFSET), (int) (72 * BbWindowConfig.OFFSET)));
		stagesizeRightBut = new Button(this);
		stagesizeRightBut.setSoundEffectsEnabled(false);
		stagesizeRightBut.setBackgroundResource(R.drawable.selector_right_button);
		stagesizeLayout1.addView(stagesizeRightBut, new ViewGroup.LayoutParams(
				(int) (72 * BbWindowConfig.OFFSET), (int) (72 * BbWindowConfig.OFFSET)));
		stagesizeLayout.addView(stagesizeLayout1, new ViewGroup.LayoutParams(
				(int) (566 * BbWindowConfig.OFFSET), ViewGroup.LayoutParams.MATCH_PARENT));
		contentlayout.addView(stagesizeLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (112 * BbWindowConfig.OFFSET)));
		TextView blank1 = new TextView(this);
		contentlayout.addView(blank1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * BbWindowConfig.OFFSET)));
		LinearLayout timesizeLayout = new LinearLayout(this);
		timesizeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout timesizeLayout1 = new LinearLayout(this);
		timesizeLayout1.setGravity(Gravity.CENTER);
		timesizeLayout1.setBackgroundResource(R.drawable.a05_bg_label_time);
		timeLeftBut = new Button(this);
		timeLeftBut.setSoundEffectsEnabled(false);
		timeLeftBut.setBackgroundResource(R.drawable.selector_left_button);
		timesizeLayout1.addView(timeLeftBut, new ViewGroup.LayoutParams(
				(int) (72 * BbWindowConfig.OFFSET), (int) (72 * BbWindowConfig.OFFSET)));
		time = new TextView(this);
		time.setGravity(Gravity.CENTER);
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * BbWindowConfig.OFFSET);
		time.setTypeface(Typeface.DEFAULT_BOLD);
		time.setTextColor(ColorHandler.readColor("72,42,50"));
		timesizeLayout1.addView(time, new ViewGroup.LayoutParams(
				(int) (382 * BbWindowConfig.OFFSET), (int) (72 * BbWindowConfig.OFFSET)));
		timeRightBut = new Button(this);
		timeRightBut.setSoundEffectsEnabled(false);
		timeRightBut.setBackgroundResource(R.drawable.selector_right_button);
		timesizeLayout1.addView(timeRightBut, new ViewGroup.LayoutParams(
				(int) (72 * BbWindowConfig.OFFSET), (int) (72 * BbWindowConfig.OFFSET)));
		timesizeLayout.addView(timesizeLayout1, new ViewGroup.LayoutParams(
				(int) (566 * BbWindowConfig.OFFSET), ViewGroup.LayoutParams.MATCH_PARENT));
		contentlayout.addView(timesizeLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (112 * BbWindowConfig.OFFSET)));
		LinearLayout buttomLayout = new LinearLayout(this);
		buttomLayout.setGravity(Gravity.CENTER);
		Button startBut = new Button(this);
		startBut.setSoundEffectsEnabled(false);
		startBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				Intent intent = new Intent();
				// The game screen receives the mode as "type" 0, together with the chosen size and
				// the time limit in seconds.
				intent.putExtra("type", 0);
				intent.putExtra("size", stageList.get(sizeIndex));
				intent.putExtra("time", GameSetting.TRIAL_TIME[timeIndex]);
				intent.setClass(TimeTrialActivity.this, GameActivity.class);
				startActivity(intent);
				// finish() takes this screen off the back stack, so leaving the game does not come
				// back to it.
				finish();
			}
		});
		startBut.setBackgroundResource(R.drawable.selector_start_button);
		buttomLayout.addView(startBut, new ViewGroup.LayoutParams(
				(int) (418 * BbWindowConfig.OFFSET), (int) (107 * BbWindowConfig.OFFSET)));
		contentlayout.addView(buttomLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (421 * BbWindowConfig.OFFSET)));
		// The content column is fixed at 720 × 1200 design units and centred in the full-screen
		// background layout.
		screenLayout.addView(contentlayout, new ViewGroup.LayoutParams(
				(int) (720 * BbWindowConfig.OFFSET),
				(int) (1200 * BbWindowConfig.OFFSET)));
		setContentView(screenLayout);
	}

	/**
	 * Shared by the on-screen back button and the hardware back key, so both play the same click
	 * before closing.
	 */
	private void doBack() {
		SoundPlayer.playSound(R.raw.click);
		finish();
	}
}
