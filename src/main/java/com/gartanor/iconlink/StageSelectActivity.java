/*
 * Shows the stages of one pack as a five-column grid of stamped cells and starts GameActivity for
 * the chosen stage. onCreate builds the fixed screen frame once. Every onResume reads stage_size,
 * name and state from the launching intent, shows a spinner dialog and runs three DbHandler
 * queries on a worker thread. The worker reports through handler: message 1 rebuilds the grid and
 * header counts from the fields it filled, and message 2 shows a failure dialog. A missing or zero
 * stage_size, the back key and the back button all play a click and finish the activity.
 */
package com.gartanor.iconlink;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.StageItem;
import com.gartanor.iconlink.handler.ColorHandler;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.util.ExitApplication;
import com.gartanor.iconlink.view.BbGridView;

import java.util.ArrayList;
import java.util.List;

public class StageSelectActivity extends BaseActivity {

	private TextView headerTitleText;

	private TextView title;

	private TextView size;

	private TextView setComplete;

	/**
	 * Container that start() empties and refills with the background and grid; it is created in
	 * creatLayout, so start() can only run after onCreate.
	 */
	private RelativeLayout relativeLayout;

	private DbHandler dbHandler;

	/**
	 * Starts empty and is replaced by the worker thread's query result; updateTitle and the grid
	 * adapter both read it.
	 */
	private List<StageItem> stageItems = new ArrayList<StageItem>();

	/**
	 * Stage count from the intent; it is also the argument to every DbHandler query and is
	 * forwarded to GameActivity.
	 */
	private int stageSize;

	/**
	 * Filled by the worker thread together with level_num; they are shown as
	 * complete_num/level_num, and level_num is also sent to GameActivity as num.
	 */
	private int complete_num;

	private int level_num;

	private String name;

	private String state;

	/**
	 * Kept so showHintDialog can tell whether a hint is already on screen.
	 */
	Dialog hintDialog;

	/**
	 * Spinner shown while the queries run; it is built once in the first onResume and reused
	 * afterwards.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets title, size, setComplete and relativeLayout, which the handler's start() and
		// updateTitle need later.
		creatLayout();
		ExitApplication.getInstance().addActivity(this);
		dbHandler = new DbHandler(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume builds a non-cancelable spinner dialog; later resumes dismiss any
		// spinner still showing before starting a new load.
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.dialog);
			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);
			ProgressBar progressBar = new ProgressBar(this);
			layout.addView(progressBar, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			progressDialog.setContentView(layout);
			progressDialog.setCancelable(false);
		} else {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		// Extras are read on each resume, so the grid and counts are reloaded every time the
		// activity returns to the foreground.
		Intent intent = getIntent();
		stageSize = intent.getIntExtra("stage_size", 0);
		name = intent.getStringExtra("name");
		state = intent.getStringExtra("state");
		// A missing stage_size reads as 0 and closes the screen without querying.
		if (stageSize > 0) {
			handler.sendEmptyMessage(0);
			// postAtTime takes an uptime in milliseconds; 100 has already passed, so the runnable
			// runs as soon as the main queue reaches it.
			handler.postAtTime(new dataThread(), 100);
			System.out.println("---------dataThread------------");
		} else {
			doBack();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog.isShowing()){
		    progressDialog.dismiss();
		}
	}

	/**
	 * Runs on the main thread and receives the worker's results: 0 shows the spinner, 1 builds the
	 * grid, 2 shows the failure hint. Each branch touches the spinner only while the window is
	 * active.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (getWindow() != null && getWindow().isActive()) {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
				break;
			case 1:
				if (getWindow() != null && getWindow().isActive()) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				// The grid is built whether or not the dismiss ran. onResume runs the query again,
				// and each run replaces the background and grid in relativeLayout.
				start();
				break;
			case 2:
				if (getWindow() != null && getWindow().isActive()) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				showHintDialog(R.string.data_get_fail);
				break;
			}
		}
	};

	/**
	 * Posted to the main queue; it only starts a worker thread, so the three queries don't block
	 * the UI.
	 */
	private class dataThread implements Runnable {
		@Override
		public void run() {
			new Thread() {
				public void run() {
					// An exception from the queries counts as failure, like an empty list.
					try {
						// Results are stored in activity fields before message 1 is sent; the
						// handler reads them when that message arrives.
						complete_num = dbHandler.getCompletetNum(stageSize);
						level_num = dbHandler.getNum(stageSize);
						stageItems = dbHandler.getStageItems(stageSize);
						// A null or empty list takes the failure path, so the grid is never built
						// with no cells.
						if (stageItems != null && stageItems.size() > 0) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
						interrupt();
					} catch (Exception e) {
						handler.sendEmptyMessage(2);
					}
				}
			}.start();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key is handled; returning true keeps the default back
		// handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			System.out
					.println("----------------KEYCODE_BACK-----------------");
			doBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void start() {
		// Clearing first keeps repeated loads from stacking a second background and grid on the
		// first.
		relativeLayout.removeAllViews();
		TextView bgText = new TextView(this);
		bgText.setBackgroundResource(R.drawable.a04_bg_stage_select);
		// Sizes throughout are design pixels multiplied by BbWindowConfig.OFFSET.
		RelativeLayout.LayoutParams bgTextParams = new RelativeLayout.LayoutParams(
				(int) (690 * BbWindowConfig.OFFSET),
				(int) (632 * BbWindowConfig.OFFSET));
		bgTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(bgText, bgTextParams);
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		BbGridView gridView = new BbGridView(this);
		gridView.setGravity(Gravity.CENTER);
		// Five columns: positions 0 to 4 form the first row and 5 to 9 the second.
		gridView.setNumColumns(5);
		gridView.setSelector(R.drawable.list_selector);
		gridView.setScrollbarFadingEnabled(true);
		gridView.setHorizontalSpacing((int) (BbWindowConfig.OFFSET * 15));
		gridView.setVerticalSpacing((int) (BbWindowConfig.OFFSET * 15));
		layout.addView(gridView, new RelativeLayout.LayoutParams(
				(int) (566 * BbWindowConfig.OFFSET), LayoutParams.FILL_PARENT));
		// The adapter keeps the list passed now; a later query result reaches the screen only
		// through the next start().
		gridView.setAdapter(new StagesGridViewAdapter(stageItems));
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				// An empty stamp text means the stage is playable; locked stages carry " "
				TextView result = (TextView) view.findViewWithTag("result");
				String resultText = result.getText().toString();
				if (resultText == null || resultText.equals("")) {
					SoundPlayer.playSound(R.raw.click);
					TextView id = (TextView) view.findViewWithTag("id");
					TextView num = (TextView) view.findViewWithTag("num");
					// Marks the pressed number in red before the screen is left.
					num.setTextColor(ColorHandler.readColor("215,40,40"));
					if (id != null) {
						String idText = id.getText().toString();
						// getView writes the stage id into every cell's hidden id view, so this
						// check stops the launch only if that text is empty.
						if (idText != null && !idText.equals("")) {
							// GameActivity receives the pack data plus the stage id and type 1,
							// and this screen finishes once it has started it.
							Intent intent = new Intent();
							intent.putExtra("stage_size", stageSize);
							intent.putExtra("name", name);
							intent.putExtra("num", level_num);
							intent.putExtra("state", state);
							intent.putExtra("id", idText);
							intent.putExtra("type", 1);
							intent.setClass(StageSelectActivity.this,
									GameActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
			}
		});
		relativeLayout.addView(layout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// Title and counts are set only here, after the data has arrived.
		updateTitle();
	}

	public void updateTitle() {
		title.setText(name);
		// For example, 3 completed of 20 stages shows 3/20.
		size.setText(complete_num + "/" + level_num);
		Drawable drawable = getResources().getDrawable(
				R.drawable.a00_icon_crown_small);
		// The crown is drawn as a square whose side is the text's line height from getFontHeight.
		drawable.setBounds(0, 0, getFontHeight(size.getTextSize()),
				getFontHeight(size.getTextSize()));
		size.setCompoundDrawables(drawable, null, null, null);
		boolean isShow = false;
		// The badge shows only if every stage is perfect: the first non-perfect stage sets false
		// and stops the loop. An empty list leaves it false, so the badge stays hidden.
		for (StageItem stageItem : stageItems) {
			if (stageItem.getIs_perfect() == 1) {
				isShow = true;
				continue;
			} else {
				isShow = false;
				break;
			}
		}
		if (isShow) {
			setComplete.setVisibility(TextView.VISIBLE);
		} else {
			setComplete.setVisibility(TextView.INVISIBLE);
		}
	}

	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		FontMetrics fm = paint.getFontMetrics();
		// Height from top to descent, rounded up, plus 2 pixels; for example top -28.2 and descent
		// 7.4 give ceil(35.6) = 36, returned as 38.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * Adapter over a fixed list; positions map straight to list indices and to item ids.
	 */
	private class StagesGridViewAdapter extends BaseAdapter {
		private List<StageItem> list;

		public StagesGridViewAdapter(List<StageItem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout;
			TextView id, result, num;
			// A new cell is an outer layout holding a 103 by 103 scaled frame with three stacked
			// children, which onItemClick and cell reuse find by their tags.
			if (convertView == null) {
				layout = new RelativeLayout(StageSelectActivity.this);
				RelativeLayout relativeLayout = new RelativeLayout(
						StageSelectActivity.this);
				relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						(int) (103 * BbWindowConfig.OFFSET),
						(int) (103 * BbWindowConfig.OFFSET)));
				id = new TextView(StageSelectActivity.this);
				id.setTag("id");
				// Zero-sized, so the stage id travels with the cell without being seen.
				relativeLayout.addView(id, new RelativeLayout.LayoutParams(0, 0));
				result = new TextView(StageSelectActivity.this);
				result.setTag("result");
				RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				resultParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				// The stamp fills the frame as a background; its text doubles as the lock marker
				// that onItemClick checks.
				relativeLayout.addView(result, resultParams);
                num = new TextView(StageSelectActivity.this);
                num.setGravity(Gravity.CENTER);
                num.setTag("num");
                num.setTextSize(TypedValue.COMPLEX_UNIT_PX, 56* BbWindowConfig.OFFSET);
                num.setTypeface(Typeface.DEFAULT_BOLD);
                num.setTextColor(ColorHandler.readColor("100,65,30"));
                RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                numParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Added last, so the number draws over the stamp.
                relativeLayout.addView(num, numParams);
				layout.addView(relativeLayout);
			} else {
				layout = (RelativeLayout) convertView;
				id = (TextView) layout.findViewWithTag("id");
				result = (TextView) layout.findViewWithTag("result");
				num = (TextView) layout.findViewWithTag("num");
				// A recycled cell drops the stamp and lock marker of the stage it showed before.
				result.setText("");
				result.setBackgroundResource(0);
			}
			// Every cell, new or recycled, is filled for the stage at its position.
			StageItem stageItem = list.get(position);
				id.setText(stageItem.getId() + "");
				// Stamp priority: perfect first, then complete, then locked, then the normal
				// stamp.
				if (stageItem.getIs_perfect() == 1) {
					result.setBackgroundResource(R.drawable.a04_stamp_perfect);
				} else if (stageItem.getIs_complete() == 1) {
					result.setBackgroundResource(R.drawable.a04_stamp_clear);
				} else if (stageItem.getIs_locked() == 1) {
					String unlock_stage_code = stageItem
							.getUnlock_stage_code();
					// A locked stage whose unlock stage is complete gets no stamp and no marker,
					// so it shows blank and can be played.
					if (!dbHandler.checkStageComplete(unlock_stage_code)) {
						result.setBackgroundResource(R.drawable.a04_stamp_lock);
						result.setText(" ");
					}
				} else {
					result.setBackgroundResource(R.drawable.a04_stamp_normal);
				}
				// Numbers are 1-based and padded to two digits: position 0 shows 01, position 9
				// shows 10 and position 11 shows 12.
				if ((position + 1) < 10) {
					num.setText("0" + (position + 1));
				} else {
					num.setText((position + 1) + "");
				}
			return layout;
		}
	}

	private void showHintDialog(int msg) {
		// Only one hint is shown at a time; a failure that arrives while one is open is ignored.
		if (hintDialog != null && hintDialog.isShowing()) {
			return;
		}
		hintDialog = new Dialog(this, R.style.dialog);
		LinearLayout layout = new LinearLayout(this);
		LinearLayout bgLayout = new LinearLayout(this);
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		bgLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bgLayout.setBackgroundResource(R.drawable.a00_dialog_background);
		
		TextView msgView = new TextView(this);
		msgView.setGravity(Gravity.CENTER);
		msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
		msgView.setTypeface(Typeface.DEFAULT_BOLD);
		msgView.setTextColor(ColorHandler.readColor("72,42,50"));
		bgLayout.addView(msgView, new ViewGroup.LayoutParams(
				(int) (498 * BbWindowConfig.OFFSET), (int) (250 * BbWindowConfig.OFFSET)));
		bgLayout.addView(new TextView(this), new ViewGroup.LayoutParams(
                (int) (498 * BbWindowConfig.OFFSET), (int) (50 * BbWindowConfig.OFFSET)));
		// The button only closes the dialog; the activity itself stays open.
		Button cancelBut = new Button(this);
		cancelBut.setSoundEffectsEnabled(false);
		cancelBut.setBackgroundResource(R.drawable.selector_ok_button);
		bgLayout.addView(cancelBut, new ViewGroup.LayoutParams(
				(int) (204 * BbWindowConfig.OFFSET), (int) (89 * BbWindowConfig.OFFSET)));
		layout.addView(bgLayout, new ViewGroup.LayoutParams(
				(int) (498 * BbWindowConfig.OFFSET), (int) (448 * BbWindowConfig.OFFSET)));
		hintDialog.setContentView(layout);
		hintDialog.setCanceledOnTouchOutside(false);
		// Neither a touch outside nor the back key closes it, so the button is the only way out.
		hintDialog.setCancelable(false);
		hintDialog.show();
		msgView.setText(msg);
		cancelBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playSound(R.raw.click);
				hintDialog.dismiss();
			}
		});
	}

	private void creatLayout() {
		// Builds a fixed 720 by 1200 design-size column centred on the screen: a header with the
		// back button and logo, the mode label, the title row, the grid area and a bottom area for
		// the pack-complete badge.
		LinearLayout screenLayout = new LinearLayout(this);
		screenLayout.setBackgroundResource(R.drawable.background);
		screenLayout.setGravity(Gravity.CENTER);
		LinearLayout contentlayout = new LinearLayout(this);
		contentlayout.setOrientation(LinearLayout.VERTICAL);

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
		homeLayout.addView(backButton, new ViewGroup.LayoutParams((int) (104 * BbWindowConfig.OFFSET),
				(int) (98 * BbWindowConfig.OFFSET)));
		headerLayout.addView(homeLayout, new ViewGroup.LayoutParams(
				(int) (144 * BbWindowConfig.OFFSET), LayoutParams.FILL_PARENT));

		// Empty TextViews here and below act as fixed-size spacers.
		headerLayout.addView(new TextView(this), new ViewGroup.LayoutParams((int) (BbWindowConfig.OFFSET*191),
				LayoutParams.FILL_PARENT));

		LinearLayout logoIconLayout = new LinearLayout(this);
		logoIconLayout.setGravity(Gravity.CENTER);
		TextView logo = new TextView(this);
		logo.setBackgroundResource(R.drawable.a00_logo_small);
		logoIconLayout.addView(logo, new ViewGroup.LayoutParams(
				(int) (BbWindowConfig.OFFSET * 345), (int) (BbWindowConfig.OFFSET * 89)));
		headerLayout.addView(logoIconLayout, new ViewGroup.LayoutParams(
				(int) (385 * BbWindowConfig.OFFSET), LayoutParams.FILL_PARENT));
		contentlayout.addView(headerLayout, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				(int) (BbWindowConfig.OFFSET * 130)));

		LinearLayout labelLayout = new LinearLayout(this);
		labelLayout.setGravity(Gravity.CENTER);
		headerTitleText = new TextView(this);
		headerTitleText.setBackgroundResource(R.drawable.a00_bg_label_header);
		headerTitleText.setGravity(Gravity.CENTER);
		headerTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * BbWindowConfig.OFFSET);
		headerTitleText.setText(R.string.normal);
		headerTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		headerTitleText.setTextColor(ColorHandler.readColor("72,42,50"));
		headerTitleText.setPadding(0, 0, (int) (15 * BbWindowConfig.OFFSET), 0);
		labelLayout.addView(headerTitleText, new ViewGroup.LayoutParams((int) (684 * BbWindowConfig.OFFSET),
				(int) (105 * BbWindowConfig.OFFSET)));
		contentlayout.addView(labelLayout, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				(int) (105 * BbWindowConfig.OFFSET)));
		
		contentlayout.addView(new TextView(this), new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (15 * BbWindowConfig.OFFSET)));
		
		LinearLayout galleryTitleLayout = new LinearLayout(this);
		galleryTitleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundResource(R.drawable.a00_bg_label_subtext);
		// title and size stay empty until updateTitle fills them.
		title = new TextView(this);
		title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(ColorHandler.readColor("72,42,50"));
		titleLayout.addView(title, new ViewGroup.LayoutParams(
				(int) (360 * BbWindowConfig.OFFSET), LayoutParams.FILL_PARENT));
		LinearLayout sizeLayout = new LinearLayout(this);
		sizeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		size = new TextView(this);
		size.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * BbWindowConfig.OFFSET);
		size.setTypeface(Typeface.DEFAULT_BOLD);
		size.setTextColor(ColorHandler.readColor("72,42,50"));
		sizeLayout.addView(size, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleLayout.addView(sizeLayout, new ViewGroup.LayoutParams(
				(int) (166 * BbWindowConfig.OFFSET), LayoutParams.FILL_PARENT));
		galleryTitleLayout.addView(titleLayout, new ViewGroup.LayoutParams(
				(int) (566 * BbWindowConfig.OFFSET), LayoutParams.FILL_PARENT));
		contentlayout.addView(galleryTitleLayout, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (56 * BbWindowConfig.OFFSET)));
		contentlayout
				.addView(new TextView(this), new ViewGroup.LayoutParams(
						LayoutParams.FILL_PARENT, (int) (10 * BbWindowConfig.OFFSET)));

		// Grid area, filled by start() once the data has loaded.
		relativeLayout = new RelativeLayout(this);
		contentlayout.addView(relativeLayout, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (700 * BbWindowConfig.OFFSET)));

		RelativeLayout buttomLayout = new RelativeLayout(this);
		LinearLayout completelLayout = new LinearLayout(this);
		completelLayout.setGravity(Gravity.RIGHT);
		setComplete = new TextView(this);
		setComplete.setBackgroundResource(R.drawable.a04_icon_packcomplete);
		// Hidden until updateTitle finds every stage perfect; INVISIBLE keeps its space in the
		// layout.
		setComplete.setVisibility(TextView.INVISIBLE);
		completelLayout.addView(setComplete, new ViewGroup.LayoutParams(
				(int) (BbWindowConfig.OFFSET * 158), (int) (BbWindowConfig.OFFSET * 154)));

		buttomLayout.addView(completelLayout, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		contentlayout.addView(buttomLayout, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (BbWindowConfig.OFFSET * 174)));
		screenLayout.addView(contentlayout, new ViewGroup.LayoutParams(
				(int) (720 * BbWindowConfig.OFFSET), (int) (1200 * BbWindowConfig.OFFSET)));

		setContentView(screenLayout);
	}

	private void doBack() {
		// Shared by the back key, the back button and a missing stage_size.
		SoundPlayer.playSound(R.raw.click);
		finish();
	}
}
