/*
 * Builds and shows the game's modal pop-ups entirely in code: a quit confirmation, a pause/resume
 * dialog, stage-complete and perfect-stage results, and time-up and new-record summaries. Each is
 * a tree of nested LinearLayouts whose pixel sizes are design units multiplied by
 * BbWindowConfig.OFFSET. All methods share the one gameDialog field. Each dismisses whatever
 * dialog is showing there, assigns a fresh Dialog, fills it, makes it non-cancelable, shows it and
 * then wires its buttons. Every button plays the click sound through SoundPlayer, dismisses the
 * dialog held in the field and calls into the GameActivity singleton, so a dialog is left only
 * through its buttons.
 */
package com.gartanor.iconlink.handler;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartanor.iconlink.GameActivity;
import com.gartanor.iconlink.R;
import com.gartanor.iconlink.base.BbDirector;
import com.gartanor.iconlink.base.BbWindowConfig;

/**
 * Keeps one dialog slot plus two constructor values and no other state between calls, so every
 * method rebuilds its whole view tree from scratch.
 */
public class GameDialogHandler {
	/**
	 * The one dialog shared by all methods; each show method overwrites it, and every button
	 * listener reads this field when clicked, so a click dismisses whichever dialog the field
	 * holds at that moment.
	 */
	private Dialog gameDialog;
	/**
	 * Used to create every Dialog and view, and to look up string resources in the time-up and
	 * new-record dialogs.
	 */
	private Context context;
	/**
	 * Checked only by the play-again buttons of timeUpDialog and newRecordDialog: 0 switches the
	 * director's time running back on after reset(), while any other value skips that call.
	 */
	private int type;

	public GameDialogHandler(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * Quit confirmation; gameType picks the message, 1 giving the normal-mode text and any other
	 * value the time-trial text. Yes exits through GameActivity, No resumes the game.
	 */
	public void backDialog(final int gameType) {
		if (gameDialog != null && gameDialog.isShowing()) {// 判断dialog是否显示并销毁
			gameDialog.dismiss();
		}
		// Once any previous dialog has been dismissed or none exists, this test lets the rebuild
		// run, so a new dialog replaces the old one instead of reusing it.
		if (gameDialog == null || !gameDialog.isShowing()) {
			gameDialog = new Dialog(context, R.style.game_dialog);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			// Inner panel, sized 498×448 units further down; its children stack to 180 text + 100
			// spacer + 89 buttons = 369 units and are centered, leaving the rest as margin on the
			// background image.
			LinearLayout backGroundLayout = new LinearLayout(context);
			backGroundLayout.setOrientation(LinearLayout.VERTICAL);
			// 设置背景图片
			backGroundLayout.setBackgroundResource(R.drawable.a00_dialog_background);
			backGroundLayout.setGravity(Gravity.CENTER);
			
			LinearLayout linearLayoutTextView = new LinearLayout(context);
			linearLayoutTextView.setGravity(Gravity.CENTER);
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			// Text size is in raw pixels scaled by BbWindowConfig.OFFSET, so with an OFFSET of 1.5
			// the text is 45 px; every size in this class follows the same units-times-OFFSET
			// rule.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			// Same color string as the other dark body text in this class, parsed by ColorHandler.
			textView.setTextColor(ColorHandler.readColor("72,42,50"));
			
			// Only the value 1 selects the normal-mode message; 0, 2 or any other value falls to
			// the time-trial text.
			if (gameType == 1) {
				textView.setText(R.string.normal_back);
			} else {
				textView.setText(R.string.time_trial_back);
			}
			// The int cast truncates after scaling: with OFFSET 1.5, 400 becomes 600 and 89
			// becomes 133 rather than 133.5.
			linearLayoutTextView.addView(textView, new ViewGroup.LayoutParams((int) (400 * BbWindowConfig.OFFSET),
					(int) (180 * BbWindowConfig.OFFSET)));
			backGroundLayout.addView(linearLayoutTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (180 * BbWindowConfig.OFFSET)));// 将textView加入dialog中

			// Empty TextView used only as a 100-unit vertical spacer between message and buttons;
			// the other unnamed TextViews in this class serve the same purpose.
			TextView textView1 = new TextView(context);
			backGroundLayout.addView(textView1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (100 * BbWindowConfig.OFFSET)));

			LinearLayout linearLayoutButton = new LinearLayout(context);
			linearLayoutButton.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutButton.setGravity(Gravity.CENTER_HORIZONTAL);
			final Button backYesButton = new Button(context);
			// Turning off the view's own sound effects silences the platform click, so only the
			// SoundPlayer click in the listener is heard.
			backYesButton.setSoundEffectsEnabled(false);
			backYesButton.setBackgroundResource(R.drawable.selector_yes_button);

			linearLayoutButton.addView(backYesButton, new ViewGroup.LayoutParams((int) (204 * BbWindowConfig.OFFSET),
					(int) (89 * BbWindowConfig.OFFSET)));

			// 15-unit spacer between the two 204-unit buttons, giving a 423-unit row that fits
			// inside the 498-unit panel.
			TextView textViewButton = new TextView(context);
			linearLayoutButton.addView(textViewButton, new ViewGroup.LayoutParams((int) (15 * BbWindowConfig.OFFSET),
					(int) (89 * BbWindowConfig.OFFSET)));

			final Button backNoButton = new Button(context);
			backNoButton.setSoundEffectsEnabled(false);
			backNoButton.setBackgroundResource(R.drawable.selector_no_button);
			linearLayoutButton.addView(backNoButton, new ViewGroup.LayoutParams((int) (204 * BbWindowConfig.OFFSET),
					(int) (89 * BbWindowConfig.OFFSET)));

			backGroundLayout.addView(linearLayoutButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (89 * BbWindowConfig.OFFSET)));
			
			linearLayout.addView(backGroundLayout, new ViewGroup.LayoutParams((int) (498 * BbWindowConfig.OFFSET),
					(int) (448 * BbWindowConfig.OFFSET)));
			
			gameDialog.setContentView(linearLayout);
			// With both flags off, neither the back key nor a touch outside closes the dialog, so
			// the player can leave it only through the buttons, which always hand control to
			// GameActivity.
			gameDialog.setCanceledOnTouchOutside(false);
			gameDialog.setCancelable(false);
			gameDialog.show();
			backYesButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					// Dismiss first, then act on GameActivity; every button in this class keeps
					// this dismiss-then-act order.
					gameDialog.dismiss();
					GameActivity.getInstance().exit();
				}

			});
			backNoButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					// No returns to the paused game through resume() instead of exiting.
					GameActivity.getInstance().resume();
				}

			});
		}
	}

	/**
	 * Result dialog for a perfectly cleared stage. nextState picks the next button: 0 hides it, 1
	 * shows the next-stage look, 2 the next-set look, and any other value the next-pack look.
	 */
	public void perfectDialog(final int nextState) {
		// The sound plays once per call, before any old dialog is dismissed or the new one is
		// built.
		SoundPlayer.playSound(R.raw.stageperfect);

		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
		if (gameDialog == null || !gameDialog.isShowing()) {
			gameDialog = new Dialog(context, R.style.game_dialog);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			// A TextView with only a background serves as the 572×147 header image; it never holds
			// text.
			TextView textView = new TextView(context);
			textView.setBackgroundResource(R.drawable.dialog_stageperfect);
			linearLayout.addView(textView, new ViewGroup.LayoutParams((int) (572 * BbWindowConfig.OFFSET),
					(int) (147 * BbWindowConfig.OFFSET)));

			TextView textView1 = new TextView(context);
			linearLayout.addView(textView1,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (60 * BbWindowConfig.OFFSET)));

			final Button nextSetBut = new Button(context);
			nextSetBut.setSoundEffectsEnabled(false);
			// Default look; the nextState branch below replaces it for every value except 0, where
			// the button is hidden instead.
			nextSetBut.setBackgroundResource(R.drawable.selector_next_set_button);
			linearLayout.addView(nextSetBut, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			TextView textView2 = new TextView(context);
			linearLayout.addView(textView2,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (15 * BbWindowConfig.OFFSET)));

			final Button playagainBut = new Button(context);
			playagainBut.setSoundEffectsEnabled(false);
			playagainBut.setBackgroundResource(R.drawable.selector_playagain_button);
			linearLayout.addView(playagainBut, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			gameDialog.setContentView(linearLayout);
			gameDialog.setCanceledOnTouchOutside(false);
			gameDialog.setCancelable(false);
			gameDialog.show();
			// Worked cases: nextState 1 shows the next-stage selector and its click calls next();
			// 3 shows the next-pack selector and calls goPack(); 0 sets GONE, so the button takes
			// no space and play-again moves up under the spacer.
			if (nextState == 0) {
				nextSetBut.setVisibility(View.GONE);
			} else if (nextState == 2) {
				nextSetBut.setBackgroundResource(R.drawable.selector_next_set_button);
			} else if (nextState == 1) {
				nextSetBut.setBackgroundResource(R.drawable.selector_nextstage_button);
			} else {
				nextSetBut.setBackgroundResource(R.drawable.selector_next_pack_button);
			}
			nextSetBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					// Only 3 routes to goPack(); every other value reaching this listener calls
					// next().
					if (nextState != 3) {
						GameActivity.getInstance().next();
					} else {
						GameActivity.getInstance().goPack();
					}
				}
			});
			playagainBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					// Play again restarts the current stage through GameActivity.restart().
					GameActivity.getInstance().restart();
				}
			});
		}
	}

	/**
	 * Pause dialog with a single resume button over the dialog_close background; it offers no quit
	 * option, so resume() is the only way out.
	 */
	public void resumeDialog() {
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
		if (gameDialog == null || !gameDialog.isShowing()) {
			// 对话框背景的总体布局
			gameDialog = new Dialog(context, R.style.game_dialog);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			// 设置backGroundLayout的布局，里面包含了dialog带背景图片的内容
			LinearLayout backGroundLayout = new LinearLayout(context);
			backGroundLayout.setOrientation(LinearLayout.VERTICAL);
			// CENTER_HORIZONTAL leaves children stacked from the top, so the spacer height alone
			// sets how far down the button sits.
			backGroundLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			backGroundLayout.setBackgroundResource(R.drawable.dialog_close);// 设置背景图片

			// A 300-unit spacer pushes the 97-unit button into the lower part of the 448-unit
			// panel: 300 + 97 = 397, leaving 51 units below.
			TextView textViewGap = new TextView(context);
			backGroundLayout.addView(textViewGap,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * BbWindowConfig.OFFSET)));

			final Button resumeButton = new Button(context);
			resumeButton.setSoundEffectsEnabled(false);
			resumeButton.setBackgroundResource(R.drawable.selector_resume_button);
			backGroundLayout.addView(resumeButton, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			linearLayout.addView(backGroundLayout, new ViewGroup.LayoutParams((int) (498 * BbWindowConfig.OFFSET),
					(int) (448 * BbWindowConfig.OFFSET)));
			gameDialog.setContentView(linearLayout);
			gameDialog.setCanceledOnTouchOutside(false);
			gameDialog.setCancelable(false);
			gameDialog.show();

			resumeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					// As with the quit dialog's No button, dismiss comes before resume().
					gameDialog.dismiss();
					GameActivity.getInstance().resume();
				}

			});
		}
	}

	/**
	 * Same layout, nextState handling and button actions as perfectDialog, but with the
	 * stage-clear sound and a wider 660×140 header image.
	 */
	public void stagecompleteDialog(final int nextState) {
		SoundPlayer.playSound(R.raw.stageclear);
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
		if (gameDialog == null || !gameDialog.isShowing()) {
			gameDialog = new Dialog(context, R.style.game_dialog);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView textView = new TextView(context);
			textView.setBackgroundResource(R.drawable.dialog_stagecomplete);
			linearLayout.addView(textView, new ViewGroup.LayoutParams((int) (660 * BbWindowConfig.OFFSET),
					(int) (140 * BbWindowConfig.OFFSET)));

			TextView textView1 = new TextView(context);
			linearLayout.addView(textView1,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (60 * BbWindowConfig.OFFSET)));

			final Button nextSetBut = new Button(context);
			nextSetBut.setSoundEffectsEnabled(false);
			nextSetBut.setBackgroundResource(R.drawable.selector_next_set_button);
			linearLayout.addView(nextSetBut, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			TextView textView2 = new TextView(context);
			linearLayout.addView(textView2,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (15 * BbWindowConfig.OFFSET)));

			final Button playagainBut = new Button(context);
			playagainBut.setSoundEffectsEnabled(false);
			playagainBut.setBackgroundResource(R.drawable.selector_playagain_button);
			linearLayout.addView(playagainBut, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			gameDialog.setContentView(linearLayout);
			gameDialog.setCanceledOnTouchOutside(false);
			gameDialog.setCancelable(false);
			gameDialog.show();
			// 1有下一关，2有下一组，3下一套，0已经通全关，下一关按钮消失
			if (nextState == 0) {
				nextSetBut.setVisibility(View.GONE);
			} else if (nextState == 2) {
				nextSetBut.setBackgroundResource(R.drawable.selector_next_set_button);
			} else if (nextState == 1) {
				nextSetBut.setBackgroundResource(R.drawable.selector_nextstage_button);
			} else {
				nextSetBut.setBackgroundResource(R.drawable.selector_next_pack_button);
			}
			nextSetBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					// Only 3 routes to goPack(); under the mapping above, 1, 2 and other non-zero
					// values advance with next().
					if (nextState != 3) {
						GameActivity.getInstance().next();
					} else {
						GameActivity.getInstance().goPack();
					}
				}
			});
			playagainBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					GameActivity.getInstance().restart();
				}
			});
		}
	}

	/**
	 * Summary shown when a timed round ends: header image, then a two-column panel with grid size
	 * and time on the left and the clear count on the right, then exit and play-again buttons.
	 * time is shown exactly as passed in, with no formatting here.
	 */
	public void timeUpDialog(int size, String time, int clearNumber) {
		SoundPlayer.playSound(R.raw.timeup);
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
		if (gameDialog == null || !gameDialog.isShowing()) {
			gameDialog = new Dialog(context, R.style.game_dialog);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView textViewTimeUp = new TextView(context);
			textViewTimeUp.setBackgroundResource(R.drawable.dialog_timeup);
			linearLayout.addView(textViewTimeUp, new ViewGroup.LayoutParams((int) (419 * BbWindowConfig.OFFSET),
					(int) (119 * BbWindowConfig.OFFSET)));

			TextView textViewGap = new TextView(context);
			linearLayout.addView(textViewGap,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30 * BbWindowConfig.OFFSET)));

			// 624×228 panel split into a 288-unit left column and a 336-unit right column; 288 +
			// 336 = 624, so the columns fill it exactly.
			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			contentLayout.setBackgroundResource(R.drawable.dialog_background_comment);

			LinearLayout contentLayoutLeft = new LinearLayout(context);
			contentLayoutLeft.setOrientation(LinearLayout.VERTICAL);

			final TextView sizeText = new TextView(context);
			// Bottom gravity in the upper cell and top gravity in the lower cell pull the size and
			// time lines toward the 18-unit gap between them; 105 + 18 + 105 = 228 fills the
			// column height.
			sizeText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
			sizeText.setTypeface(Typeface.DEFAULT_BOLD);
			sizeText.setTextColor(ColorHandler.readColor("72,42,50"));
			contentLayoutLeft.addView(sizeText, new ViewGroup.LayoutParams((int) (288 * BbWindowConfig.OFFSET),
					(int) (105 * BbWindowConfig.OFFSET)));

			TextView textViewGapTime = new TextView(context);
			contentLayoutLeft.addView(textViewGapTime, new ViewGroup.LayoutParams(
					(int) (288 * BbWindowConfig.OFFSET), (int) (18 * BbWindowConfig.OFFSET)));

			final TextView timeText = new TextView(context);
			timeText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
			timeText.setTypeface(Typeface.DEFAULT_BOLD);
			timeText.setTextColor(ColorHandler.readColor("72,42,50"));
			contentLayoutLeft.addView(timeText, new ViewGroup.LayoutParams((int) (288 * BbWindowConfig.OFFSET),
					(int) (105 * BbWindowConfig.OFFSET)));

			contentLayout.addView(contentLayoutLeft, new ViewGroup.LayoutParams((int) (288 * BbWindowConfig.OFFSET),
					(int) (228 * BbWindowConfig.OFFSET)));

			LinearLayout contentLayoutRight = new LinearLayout(context);
			contentLayoutRight.setOrientation(LinearLayout.VERTICAL);

			// Right column is an 80-unit label over a 148-unit number, again 228 in total; the
			// number uses 85-unit text, black here and red in newRecordDialog.
			TextView clearNumberText = new TextView(context);
			clearNumberText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			clearNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
			clearNumberText.setText(R.string.clear_number);
			clearNumberText.setTypeface(Typeface.DEFAULT_BOLD);
			clearNumberText.setTextColor(ColorHandler.readColor("72,42,50"));
			contentLayoutRight.addView(clearNumberText, new ViewGroup.LayoutParams(
					(int) (336 * BbWindowConfig.OFFSET), (int) (80 * BbWindowConfig.OFFSET)));

			TextView clearNumberNumberText = new TextView(context);
			clearNumberNumberText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			clearNumberNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 85 * BbWindowConfig.OFFSET);
			clearNumberNumberText.setTypeface(Typeface.DEFAULT_BOLD);
			clearNumberNumberText.setTextColor(Color.BLACK);
			contentLayoutRight.addView(clearNumberNumberText, new ViewGroup.LayoutParams(
					(int) (336 * BbWindowConfig.OFFSET), (int) (148 * BbWindowConfig.OFFSET)));
			contentLayout.addView(contentLayoutRight, new ViewGroup.LayoutParams((int) (336 * BbWindowConfig.OFFSET),
					(int) (228 * BbWindowConfig.OFFSET)));

			linearLayout.addView(contentLayout, new ViewGroup.LayoutParams((int) (624 * BbWindowConfig.OFFSET),
					(int) (228 * BbWindowConfig.OFFSET)));

			TextView textViewGap2 = new TextView(context);
			linearLayout.addView(textViewGap2,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (25 * BbWindowConfig.OFFSET)));

			final Button exitBut = new Button(context);
			exitBut.setSoundEffectsEnabled(false);
			exitBut.setBackgroundResource(R.drawable.selector_exit_button);
			linearLayout.addView(exitBut, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			TextView textViewGap3 = new TextView(context);
			linearLayout.addView(textViewGap3,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (15 * BbWindowConfig.OFFSET)));

			final Button playagainBut = new Button(context);
			playagainBut.setSoundEffectsEnabled(false);
			playagainBut.setBackgroundResource(R.drawable.selector_playagain_button);
			linearLayout.addView(playagainBut, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			gameDialog.setContentView(linearLayout);
			gameDialog.setCanceledOnTouchOutside(false);
			gameDialog.setCancelable(false);
			gameDialog.show();
			// Texts are filled after show(); with size 6 this reads the number label, a space,
			// then "6×6", since size is used for both sides.
			String sizeTextContent = context.getResources().getString(R.string.number) + " " + size + "×" + size;
			sizeText.setText(sizeTextContent);
			String minuteTextContent = context.getResources().getString(R.string.time) + " " + time;
			timeText.setText(minuteTextContent);
			// Concatenating with an empty string gives the count's decimal text, for example 12
			// becomes "12".
			clearNumberNumberText.setText("" + clearNumber);
			exitBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					// Exit leaves the game through GameActivity.exit(), the same call as the quit
					// dialog's Yes.
					GameActivity.getInstance().exit();
				}
			});
			playagainBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					// Play again here calls reset(), unlike the stage dialogs' restart(); then,
					// only when the constructor's type was 0, the director's time running is
					// turned back on.
					GameActivity.getInstance().reset();
					if (type == 0) {
						BbDirector.getInstance().setTimeRun(true);
					}
				}
			});
		}
	}

	/**
	 * Same summary as timeUpDialog, with the new-record sound, a 454×211 header image and the
	 * clear count in red; the buttons behave the same, including the type check after reset().
	 */
	public void newRecordDialog(int size, String time, int clearNumber) {
		SoundPlayer.playSound(R.raw.newrecord);
		if (gameDialog != null && gameDialog.isShowing()) {
			gameDialog.dismiss();
		}
		if (gameDialog == null || !gameDialog.isShowing()) {
			gameDialog = new Dialog(context, R.style.game_dialog);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView textViewNewRecode = new TextView(context);
			textViewNewRecode.setBackgroundResource(R.drawable.dialog_newrecord);
			linearLayout.addView(textViewNewRecode, new ViewGroup.LayoutParams((int) (454 * BbWindowConfig.OFFSET),
					(int) (211 * BbWindowConfig.OFFSET)));

			TextView textViewGap = new TextView(context);
			linearLayout.addView(textViewGap,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30 * BbWindowConfig.OFFSET)));

			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			contentLayout.setBackgroundResource(R.drawable.dialog_background_comment);

			LinearLayout contentLayoutLeft = new LinearLayout(context);
			contentLayoutLeft.setOrientation(LinearLayout.VERTICAL);

			final TextView sizeText = new TextView(context);
			sizeText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
			sizeText.setTypeface(Typeface.DEFAULT_BOLD);
			sizeText.setTextColor(ColorHandler.readColor("72,42,50"));
			contentLayoutLeft.addView(sizeText, new ViewGroup.LayoutParams((int) (288 * BbWindowConfig.OFFSET),
					(int) (105 * BbWindowConfig.OFFSET)));

			TextView textViewGapTime = new TextView(context);
			contentLayoutLeft.addView(textViewGapTime, new ViewGroup.LayoutParams(
					(int) (288 * BbWindowConfig.OFFSET), (int) (18 * BbWindowConfig.OFFSET)));

			final TextView timeText = new TextView(context);
			timeText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
			timeText.setTypeface(Typeface.DEFAULT_BOLD);
			timeText.setTextColor(ColorHandler.readColor("72,42,50"));
			contentLayoutLeft.addView(timeText, new ViewGroup.LayoutParams((int) (288 * BbWindowConfig.OFFSET),
					(int) (105 * BbWindowConfig.OFFSET)));

			contentLayout.addView(contentLayoutLeft, new ViewGroup.LayoutParams((int) (288 * BbWindowConfig.OFFSET),
					(int) (228 * BbWindowConfig.OFFSET)));

			LinearLayout contentLayoutRight = new LinearLayout(context);
			contentLayoutRight.setOrientation(LinearLayout.VERTICAL);

			TextView clearNumberText = new TextView(context);
			clearNumberText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			clearNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
			clearNumberText.setText(R.string.clear_number);
			clearNumberText.setTypeface(Typeface.DEFAULT_BOLD);
			clearNumberText.setTextColor(ColorHandler.readColor("72,42,50"));
			contentLayoutRight.addView(clearNumberText, new ViewGroup.LayoutParams(
					(int) (336 * BbWindowConfig.OFFSET), (int) (80 * BbWindowConfig.OFFSET)));

			TextView clearNumberNumberText = new TextView(context);
			clearNumberNumberText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			clearNumberNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 85 * BbWindowConfig.OFFSET);
			clearNumberNumberText.setTypeface(Typeface.DEFAULT_BOLD);
			// Red is the only difference inside the panel from timeUpDialog's black count.
			clearNumberNumberText.setTextColor(Color.RED);
			contentLayoutRight.addView(clearNumberNumberText, new ViewGroup.LayoutParams(
					(int) (336 * BbWindowConfig.OFFSET), (int) (148 * BbWindowConfig.OFFSET)));
			contentLayout.addView(contentLayoutRight, new ViewGroup.LayoutParams((int) (336 * BbWindowConfig.OFFSET),
					(int) (228 * BbWindowConfig.OFFSET)));

			linearLayout.addView(contentLayout, new ViewGroup.LayoutParams((int) (624 * BbWindowConfig.OFFSET),
					(int) (228 * BbWindowConfig.OFFSET)));

			TextView textViewGap2 = new TextView(context);
			linearLayout.addView(textViewGap2,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (25 * BbWindowConfig.OFFSET)));

			final Button exitBut = new Button(context);
			exitBut.setSoundEffectsEnabled(false);
			exitBut.setBackgroundResource(R.drawable.selector_exit_button);
			linearLayout.addView(exitBut, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			TextView textViewGap3 = new TextView(context);
			linearLayout.addView(textViewGap3,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (15 * BbWindowConfig.OFFSET)));

			final Button playagainBut = new Button(context);
			playagainBut.setSoundEffectsEnabled(false);
			playagainBut.setBackgroundResource(R.drawable.selector_playagain_button);
			linearLayout.addView(playagainBut, new ViewGroup.LayoutParams((int) (386 * BbWindowConfig.OFFSET),
					(int) (97 * BbWindowConfig.OFFSET)));

			gameDialog.setContentView(linearLayout);
			gameDialog.setCanceledOnTouchOutside(false);
			gameDialog.setCancelable(false);
			gameDialog.show();
			// Same label building as timeUpDialog: number string, space, then size×size, so a size
			// of 8 reads "8×8".
			String sizeTextContent = context.getResources().getString(R.string.number) + " " + size + "×" + size;
			sizeText.setText(sizeTextContent);
			String minuteTextContent = context.getResources().getString(R.string.time) + " " + time;
			timeText.setText(minuteTextContent);
			clearNumberNumberText.setText("" + clearNumber);
			exitBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					// Exit ends the game through GameActivity.exit() after the dialog is
					// dismissed.
					GameActivity.getInstance().exit();
				}
			});
			playagainBut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playSound(R.raw.click);
					gameDialog.dismiss();
					GameActivity.getInstance().reset();
					// A type of 0 restarts the director's timer after reset(); any other type
					// skips this call.
					if (type == 0) {
						BbDirector.getInstance().setTimeRun(true);
					}
				}
			});
		}
	}
}
