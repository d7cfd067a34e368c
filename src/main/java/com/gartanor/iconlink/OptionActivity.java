/*
 * Shows an options screen, built entirely in code, where the user steps a sound volume with minus
 * and plus buttons, clears stored records after a confirmation, opens an ad wall, or leaves.
 * onCreate must build the view tree first, because creatLayout assigns the volume label and
 * buttons that onCreate then seeds from the stored SOUND_PARAM value and wires to changeVolume.
 * The reset button opens a confirmation dialog whose yes button clears records through DbHandler
 * and then opens a separate hint dialog. The back button and the back key both go through doBack.
 * Every size is a design unit multiplied by BbWindowConfig.OFFSET and cast to int.
 */
package com.gartanor.iconlink;

import android.app.Dialog;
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

import com.gartanor.ad.HRAdManager;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.handler.ColorHandler;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.handler.PreferenceHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.setting.Setting;
import com.gartanor.iconlink.util.ExitApplication;

public class OptionActivity extends BaseActivity {

	/**
	 * Created in onCreate and used only by the confirmation dialog's yes button to clear records.
	 */
	private DbHandler dbHandler;
	private PreferenceHandler preferceHandler;
	/**
	 * Seeded in onCreate from the stored volume string, or from Setting.SOUND_DEFAULT when nothing
	 * is stored.
	 */
	private int index = 0;
	/**
	 * Assigned by creatLayout. onCreate, onKeyDown and the button listeners all write the volume
	 * into it, so it must exist before any of them run.
	 */
	private TextView volumeText;
	private Button volumeMinusButton;
	private Button volumePlusButton;
	
	/**
	 * Kept in a field so that showDeleteDialog can see whether a copy is already on screen before
	 * it builds another.
	 */
	Dialog deleteDialog;
	Dialog hintDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the preference read below, because it assigns volumeText and the two
		// volume buttons that the rest of onCreate dereferences.
		creatLayout();

		ExitApplication.getInstance().addActivity(this);

		dbHandler = new DbHandler(this);

		preferceHandler = new PreferenceHandler(this, Setting.OPTION);
		String currentVolume = preferceHandler.getValue(Setting.SOUND_PARAM);
		// A null or empty stored value falls back to the default. A stored value that is not a
		// decimal integer makes Integer.parseInt throw NumberFormatException, and onCreate fails.
		// For a stored "7", index becomes 7 and the label shows "7".
		if (currentVolume != null && !currentVolume.equals("")) {
			index = Integer.parseInt(currentVolume);
			volumeText.setText(currentVolume);
		} else {
			index = Setting.SOUND_DEFAULT;
			volumeText.setText(index + "");
		}
		volumeMinusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label shows whatever changeVolume returns for a step of -1. It is not
				// computed here from index.
				int result = changeVolume(-1);
				volumeText.setText(result + "");
				SoundPlayer.playSound(R.raw.click);
			}
		});
		volumePlusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int result = changeVolume(1);
				volumeText.setText(result + "");
				SoundPlayer.playSound(R.raw.click);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result;

		// Only the first back event is consumed. Auto-repeat events from a held back key have a
		// repeat count above zero, so they fall to the else branch like any other key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			System.out.println("----------------KEYCODE_BACK-----------------");
			doBack();
			result = true;

		} else {
			// Every other key is passed to the default handler, and the label is then refreshed
			// from the stored value. If no value was ever saved, it shows the default, as
			// onCreate does.
			result = super.onKeyDown(keyCode, event);
			String volume = preferceHandler.getValue(Setting.SOUND_PARAM);
			System.out.println("option volume:"+volume);
			volumeText.setText(volume != null && !volume.equals("") ? volume : Setting.SOUND_DEFAULT + "");

		}

		return result;
	}

	/**
	 * Builds a modal yes/no dialog asking whether to clear records. Each call creates a fresh
	 * Dialog and view tree.
	 */
	private void showDeleteDialog() {

		// When the dialog is already on screen the call does nothing, so repeated taps on reset
		// cannot stack a second copy.
		if (deleteDialog == null || deleteDialog.isShowing() == false) {

			deleteDialog = new Dialog(this, R.style.dialog);

			LinearLayout layout = new LinearLayout(this);

			LinearLayout bgLayout = new LinearLayout(this);
			bgLayout.setOrientation(LinearLayout.VERTICAL);
			bgLayout.setBackgroundResource(R.drawable.a00_dialog_background);
			bgLayout.setGravity(Gravity.CENTER);

			LinearLayout msgLayout = new LinearLayout(this);
			msgLayout.setGravity(Gravity.CENTER);
			
			TextView msgView = new TextView(this);
			msgView.setGravity(Gravity.CENTER);
			// Sizes are raw pixels scaled by OFFSET. With a factor of 1.5, the 30-unit text
			// becomes 45 px and a 204-unit button width becomes 306 px, with any fraction dropped
			// by the int cast.
			msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(30 * BbWindowConfig.OFFSET));
			msgView.setTypeface(Typeface.DEFAULT_BOLD);
			msgView.setTextColor(ColorHandler.readColor("72,42,50"));
			msgLayout.addView(msgView, new ViewGroup.LayoutParams(
					(int) (400 * BbWindowConfig.OFFSET),
					(int) (180 * BbWindowConfig.OFFSET)));
			bgLayout.addView(msgLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (180 * BbWindowConfig.OFFSET)));

			// An empty TextView works as a 100-unit vertical spacer. Together with the 180-unit
			// message and the 89-unit buttons, the column uses 369 of the dialog's 448 units.
			bgLayout.addView(new TextView(this),
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							(int) (100 * BbWindowConfig.OFFSET)));

			LinearLayout buttonLayout = new LinearLayout(this);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			Button yesBut = new Button(this);
			// The system click sound is turned off so that only SoundPlayer's click plays when the
			// button is pressed.
			yesBut.setSoundEffectsEnabled(false);
			yesBut.setBackgroundResource(R.drawable.selector_yes_button);
			buttonLayout.addView(yesBut, new ViewGroup.LayoutParams(
					(int) (204 * BbWindowConfig.OFFSET),
					(int) (89 * BbWindowConfig.OFFSET)));
			
			// A 15-unit spacer sits between the buttons, so the row takes 204 + 15 + 204 = 423 of
			// the 498-unit width.
			buttonLayout.addView(new TextView(this),
					new ViewGroup.LayoutParams(
							(int) (15 * BbWindowConfig.OFFSET),
							(int) (89 * BbWindowConfig.OFFSET)));
			
			Button noBut = new Button(this);
			noBut.setSoundEffectsEnabled(false);
			noBut.setBackgroundResource(R.drawable.selector_no_button);
			buttonLayout.addView(noBut, new ViewGroup.LayoutParams(
					(int) (204 * BbWindowConfig.OFFSET),
					(int) (89 * BbWindowConfig.OFFSET)));

			bgLayout.addView(buttonLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (89 * BbWindowConfig.OFFSET)));

			layout.addView(bgLayout, new ViewGroup.LayoutParams(
					(int) (498 * BbWindowConfig.OFFSET),
					(int) (448 * BbWindowConfig.OFFSET)));

			deleteDialog.setContentView(layout);
			deleteDialog.setCanceledOnTouchOutside(false);
			// Neither the back key nor a touch outside closes the dialog, so yes and no are the
			// only ways out.
			deleteDialog.setCancelable(false);
			deleteDialog.show();
			// The message is set after show(). The TextView is already in the dialog's tree, so
			// the text still appears.
			msgView.setText(R.string.clear_record_msg);

			yesBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					// The confirmation is dismissed before the records are cleared. The success
					// hint opens only after clearRecord returns, so if clearRecord throws, no hint
					// is shown.
					deleteDialog.dismiss();
					dbHandler.clearRecord();
					showHintDialog(R.string.clear_record_success_msg);
				}
			});
			noBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					deleteDialog.dismiss();
				}
			});

		}

	}

	/**
	 * Shows a modal message from the string resource msgId with a single OK button. It has its own
	 * field and guard, separate from deleteDialog's, so it can open right after the confirmation
	 * closes.
	 */
	private void showHintDialog(int msgId) {

		if (hintDialog == null || hintDialog.isShowing() == false) {

			hintDialog = new Dialog(this, R.style.dialog);

			LinearLayout layout = new LinearLayout(this);

			LinearLayout bgLayout = new LinearLayout(this);
			bgLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			bgLayout.setOrientation(LinearLayout.VERTICAL);
			bgLayout.setBackgroundResource(R.drawable.a00_dialog_background);
			TextView msgView = new TextView(this);
			msgView.setGravity(Gravity.CENTER);
			msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(30 * BbWindowConfig.OFFSET));
			msgView.setTypeface(Typeface.DEFAULT_BOLD);
			msgView.setTextColor(ColorHandler.readColor("72,42,50"));
			// The message area is 250 units tall. With the 50-unit spacer and the 89-unit button,
			// the column uses 389 of the 448 units.
			bgLayout.addView(msgView, new ViewGroup.LayoutParams(
					(int) (498 * BbWindowConfig.OFFSET),
					(int) (250 * BbWindowConfig.OFFSET)));

			bgLayout.addView(new TextView(this),
					new ViewGroup.LayoutParams(
							(int) (498 * BbWindowConfig.OFFSET),
							(int) (50 * BbWindowConfig.OFFSET)));

			Button cancelBut = new Button(this);
			cancelBut.setSoundEffectsEnabled(false);
			cancelBut.setBackgroundResource(R.drawable.selector_ok_button);
			bgLayout.addView(cancelBut, new ViewGroup.LayoutParams(
					(int) (204 * BbWindowConfig.OFFSET),
					(int) (89 * BbWindowConfig.OFFSET)));

			layout.addView(bgLayout, new ViewGroup.LayoutParams(
					(int) (498 * BbWindowConfig.OFFSET),
					(int) (448 * BbWindowConfig.OFFSET)));
			hintDialog.setContentView(layout);
			hintDialog.setCanceledOnTouchOutside(false);
			// Like the confirmation, this dialog closes only through its OK button.
			hintDialog.setCancelable(false);
			hintDialog.show();
			msgView.setText(msgId);

			cancelBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					hintDialog.dismiss();
				}
			});

		}

	}

	/**
	 * Builds the whole screen in code and installs it with setContentView. It also assigns the
	 * volume label and button fields that onCreate relies on next.
	 */
	private void creatLayout() {
		LinearLayout screenLayout = new LinearLayout(this);
		screenLayout.setBackgroundResource(R.drawable.background);
		screenLayout.setGravity(Gravity.CENTER);

		LinearLayout contentlayout = new LinearLayout(this);
		contentlayout.setOrientation(LinearLayout.VERTICAL);
		// header layout
		LinearLayout headerLayout = new LinearLayout(this);

		LinearLayout homeLayout = new LinearLayout(this);
		homeLayout.setGravity(Gravity.CENTER);
		Button backButton = new Button(this);
		backButton.setSoundEffectsEnabled(false);
		backButton.setBackgroundResource(R.drawable.selector_back_button);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		homeLayout.addView(backButton, new ViewGroup.LayoutParams(
				(int) (104 * BbWindowConfig.OFFSET),
				(int) (98 * BbWindowConfig.OFFSET)));

		// The three header cells are 144, 191 and 385 units wide, which add up to the 720-unit
		// content width set at the end.
		headerLayout.addView(homeLayout, new ViewGroup.LayoutParams(
				(int) (144 * BbWindowConfig.OFFSET),
				ViewGroup.LayoutParams.MATCH_PARENT));

		headerLayout.addView(new TextView(this), new ViewGroup.LayoutParams(
				(int) (191 * BbWindowConfig.OFFSET),
				ViewGroup.LayoutParams.MATCH_PARENT));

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

		// title label
		LinearLayout labelLayout = new LinearLayout(this);
		labelLayout.setGravity(Gravity.CENTER);

		TextView headerTitleText = new TextView(this);
		headerTitleText.setBackgroundResource(R.drawable.a00_bg_label_header);
		headerTitleText.setGravity(Gravity.CENTER);
		headerTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(55 * BbWindowConfig.OFFSET));
		headerTitleText.setText(R.string.option_settings);
		headerTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		headerTitleText.setTextColor(ColorHandler.readColor("72,42,50"));
		// A right padding of 15 units moves the centred title slightly left within its 684-unit
		// background.
		headerTitleText.setPadding(0, 0, (int) (15 * BbWindowConfig.OFFSET), 0);
		labelLayout.addView(headerTitleText, new ViewGroup.LayoutParams(
				(int) (684 * BbWindowConfig.OFFSET),
				(int) (105 * BbWindowConfig.OFFSET)));

		contentlayout.addView(labelLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (155 * BbWindowConfig.OFFSET)));

		// blank space
		contentlayout.addView(new TextView(this),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (100 * BbWindowConfig.OFFSET)));

		//sound
		LinearLayout soundLayout= new LinearLayout(this);
		soundLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout soundLayout1= new LinearLayout(this);
		soundLayout1.setBackgroundResource(R.drawable.a09_bg_label_sound);
		soundLayout1.setGravity(Gravity.CENTER);
		
		volumeMinusButton = new Button(this);
		volumeMinusButton.setSoundEffectsEnabled(false);
		volumeMinusButton.setBackgroundResource(R.drawable.selector_left_button);
		soundLayout1.addView(volumeMinusButton,new ViewGroup.LayoutParams((int)(84 * BbWindowConfig.OFFSET),(int)(84 * BbWindowConfig.OFFSET)));
		
		volumeText = new TextView(this);
		volumeText.setGravity(Gravity.CENTER);
		volumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(50 * BbWindowConfig.OFFSET));
		volumeText.setTypeface(Typeface.DEFAULT_BOLD);
		volumeText.setTextColor(ColorHandler.readColor("72,42,50"));
		soundLayout1.addView(volumeText,new ViewGroup.LayoutParams((int)(300 * BbWindowConfig.OFFSET),(int)(84 * BbWindowConfig.OFFSET)));
		
		volumePlusButton = new Button(this);
		volumePlusButton.setSoundEffectsEnabled(false);
		volumePlusButton.setBackgroundResource(R.drawable.selector_right_button);
		soundLayout1.addView(volumePlusButton,new ViewGroup.LayoutParams((int)(84 * BbWindowConfig.OFFSET),(int)(84 * BbWindowConfig.OFFSET)));
		
		// The minus button, the 300-unit label and the plus button take 84 + 300 + 84 = 468 units,
		// centred in the 567-unit sound background.
		soundLayout.addView(soundLayout1, new ViewGroup.LayoutParams((int)(567 * BbWindowConfig.OFFSET),(int)(219 * BbWindowConfig.OFFSET)));
		contentlayout.addView(soundLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (219 * BbWindowConfig.OFFSET)));
		
		//blank space
		contentlayout.addView(new TextView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (50 * BbWindowConfig.OFFSET)));
			
		//reset button 
		LinearLayout resetLayout= new LinearLayout(this);
		resetLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		Button resetButton = new Button(this);
		resetButton.setSoundEffectsEnabled(false);
		resetButton.setBackgroundResource(R.drawable.selector_reset_button);
		// This button only opens the confirmation. Nothing is cleared until the dialog's yes
		// button is pressed.
		resetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				showDeleteDialog();
			}
		});
		resetLayout.addView(resetButton,new ViewGroup.LayoutParams((int)(567 * BbWindowConfig.OFFSET),(int)(117 * BbWindowConfig.OFFSET)));
				
		contentlayout.addView(resetLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (117 * BbWindowConfig.OFFSET)));
		
		//blank space
		contentlayout.addView(new TextView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (60 * BbWindowConfig.OFFSET)));
		
		//middle ad button
		LinearLayout adLayout= new LinearLayout(this);
		adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		Button adButton = new Button(this);
		adButton.setSoundEffectsEnabled(false);
		adButton.setBackgroundResource(R.drawable.selector_ad_button);
		adButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this activity to HRAdManager.showAdWall. Unlike the other buttons, this
				// one plays no click sound.
				HRAdManager.showAdWall(OptionActivity.this);
			}
		});
		adLayout.addView(adButton,new ViewGroup.LayoutParams((int)(567 * BbWindowConfig.OFFSET),(int)(117 * BbWindowConfig.OFFSET)));
				
		contentlayout.addView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (117 * BbWindowConfig.OFFSET)));
		
		//blank space
		contentlayout.addView(new TextView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (5 * BbWindowConfig.OFFSET)));
		
		// The rows stacked above are 130+155+100+219+50+117+60+117+5 = 953 units tall. The
		// remainder of the 1200-unit column stays empty at the bottom.
		screenLayout.addView(contentlayout,new ViewGroup.LayoutParams(
				(int) (720 * BbWindowConfig.OFFSET),
				(int) (1200 * BbWindowConfig.OFFSET)));
		
		setContentView(screenLayout);
	}

	/**
	 * Shared by the on-screen back button and the back key. It plays the click and finishes the
	 * activity; nothing is written to preferences or the database here.
	 */
	private void doBack() {
		SoundPlayer.playSound(R.raw.click);
		finish();

	}
}
