/*
 * Shows the normal-mode pack list. The layout is built in code from fixed design sizes scaled by
 * BbWindowConfig.OFFSET. On every resume the list is rebuilt from DbHandler: one LevelItem per
 * stage size, sorted by stage size from smallest up, then named in that order from the level
 * string array. PacksAdapter marks a row locked when checkComplete is false for the row before it.
 * The click listener reads that mark back from the row's "icon" view, so the two must agree. The
 * back key and the back button share doBack.
 */
package com.gartanor.iconlink;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.LevelItem;
import com.gartanor.iconlink.handler.ColorHandler;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.util.ExitApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class NormalActivity extends BaseActivity {
	/**
	 * Backing list for the adapter, filled from levelItems in sorted order once names are set; the
	 * item click handler indexes it by row position.
	 */
	private List<LevelItem> list = new ArrayList<LevelItem>();
	private List<LevelItem> levelItems = new ArrayList<LevelItem>();
	private DbHandler dbHandler;
	private ListView listView;
	private TextView body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onResume, which uses the listView and body fields that creatLayout
		// assigns.
		creatLayout();
		ExitApplication.getInstance().addActivity(this);
		dbHandler = new DbHandler(this);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when returning from StageSelectActivity, so both lists are emptied
		// first; otherwise each return would append duplicate packs, and the completion counts
		// could not refresh.
		levelItems.clear();
		list.clear();

		// Only the keys (stage sizes) are used here. The map's iteration order is not relied on;
		// the sort below fixes the order.
		Map<Integer, String> map = dbHandler.getStageSize();

		for (Entry<Integer, String> entry : map.entrySet()) {
			LevelItem levelItem = new LevelItem();
			levelItem.setStageSize(entry.getKey());
			// The state label is the stage size followed by a fixed suffix, e.g. key 36 gives "36"
			// plus "个格子".
			levelItem.setState(String.valueOf(entry.getKey()) + "个格子");
			levelItem.setComplete_num(dbHandler.getCompletetNum(entry.getKey()));
			levelItem.setLevel_num(dbHandler.getNum(entry.getKey()));
			levelItems.add(levelItem);
		}
		
		// Must come before naming, because names are handed out by position in the sorted list.
		Collections.sort(levelItems, new LevelComparator());

		// index always equals i. Names follow list position, not stage size.
		int index = 0;

		String[] levelName = getResources().getStringArray(R.array.level);
		for (int i = 0; i < levelItems.size(); i++) {
			LevelItem levelItem = levelItems.get(i);
			// With 3 names and 5 packs, packs 0 to 2 get names 0 to 2 and packs 3 and 4 both get
			// name 2. The array needs at least one entry whenever there are packs, or the else
			// branch reads index -1.
			if (index < levelName.length) {
				levelItem.setName(levelName[index]);
			} else {// 超过数组大小时使用最后一个名字
				levelItem.setName(levelName[(levelName.length - 1)]);
			}

			list.add(levelItem);

			index++;
		}
		

		// A new adapter is set on every resume, so rows always show the counts just read from the
		// database.
		listView.setAdapter(new PacksAdapter(this, list));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row view is the wrapper that getView returns, and its "icon" TextView has
				// empty text unless getView marked the row locked with " ". A non-empty text
				// therefore means locked, and the click does nothing, with no sound.
				TextView stateIcon = (TextView) view.findViewWithTag("icon");
				String stateIconText = stateIcon.getText().toString();

				if (stateIconText == null || stateIconText.equals("")) {

					SoundPlayer.playSound(R.raw.click);

					Intent intent = new Intent();
					// StageSelectActivity must read these same extra keys, including
					// "complate_num" spelled as it stands here.
					intent.putExtra("stage_size", list.get(position)
							.getStageSize());
					intent.putExtra("name", list.get(position).getName());
					intent.putExtra("num", list.get(position).getLevel_num());
					intent.putExtra("complate_num",
							list.get(position).getComplete_num());
					intent.putExtra("state", list.get(position).getState());
					intent.setClass(NormalActivity.this,
							StageSelectActivity.class);
					startActivity(intent);
				}
			}

		});

		// A null result is treated the same as no text.
		String bodyText = dbHandler.getInformation();
		if (bodyText == null) {
			bodyText = "";
		}

		// The label is shown while there is text and hidden again when the text is gone.
		if (!bodyText.equals("")) {
			body.setVisibility(View.VISIBLE);
			body.setText(bodyText);
		} else {
			// INVISIBLE rather than GONE keeps the label's 50*OFFSET slot, so the list and the
			// spacers do not shift.
			body.setVisibility(View.INVISIBLE);
		}
	}

	/* 点击back键关闭当前界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding the key acts only once. Returning true consumes the
		// event so the default back handling does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			System.out.println("----------------KEYCODE_BACK-----------------");
			doBack();
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Each size is a design value in a 720 by 1200 frame multiplied by OFFSET. The plain TextViews
	 * (textView, textView2, textView3, textView4) are empty spacers.
	 */
	private void creatLayout(){
		LinearLayout screenLayout = new LinearLayout(this);
		screenLayout.setBackgroundResource(R.drawable.background);
		screenLayout.setGravity(Gravity.CENTER);
		
		LinearLayout contentlayout = new LinearLayout(this);
		contentlayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout headerLayout = new LinearLayout(this);  
		
		LinearLayout homeLayout = new LinearLayout(this); 
		homeLayout.setGravity(Gravity.CENTER);
		Button backButton = new Button(this);
		// Sound effects are turned off because doBack plays its own click sound.
		backButton.setSoundEffectsEnabled(false);
		backButton.setBackgroundResource(R.drawable.selector_back_button);
		backButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				doBack();
			}

		});
		
		//104*98
		homeLayout.addView(backButton,new LayoutParams((int)(104*BbWindowConfig.OFFSET), (int)(98*BbWindowConfig.OFFSET)));  
		// The header cells add up to the content width: 144 for the back button, 191 for the
		// spacer and 385 for the logo, giving 720.
		headerLayout.addView(homeLayout, new LayoutParams((int)(144*BbWindowConfig.OFFSET),LayoutParams.MATCH_PARENT));
	
		TextView textView = new TextView(this);                
		headerLayout.addView(textView,new LayoutParams((int)(191*BbWindowConfig.OFFSET),LayoutParams.MATCH_PARENT)); //191  
		
		//logo
		LinearLayout logoIconLayout = new LinearLayout(this);  
		logoIconLayout.setGravity(Gravity.CENTER);  
		TextView logo = new TextView(this);
		logo.setBackgroundResource(R.drawable.a00_logo_small);
		//345*89
		logoIconLayout.addView(logo,new LayoutParams((int)(345*BbWindowConfig.OFFSET),(int)(89*BbWindowConfig.OFFSET)));
		headerLayout.addView(logoIconLayout, new LayoutParams((int)(385*BbWindowConfig.OFFSET),LayoutParams.MATCH_PARENT)); 
		
		contentlayout.addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int)(130*BbWindowConfig.OFFSET)));  
		
		LinearLayout labelLayout = new LinearLayout(this);  
		labelLayout.setGravity(Gravity.CENTER);  
		
		TextView headerTitleText = new TextView(this);
		headerTitleText.setBackgroundResource(R.drawable.a00_bg_label_header);
		headerTitleText.setGravity(Gravity.CENTER);
		headerTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,55*BbWindowConfig.OFFSET);
		headerTitleText.setText(R.string.normal_mode);
		headerTitleText.setTypeface(Typeface.DEFAULT_BOLD);
		headerTitleText.setTextColor(ColorHandler.readColor("72,42,50"));
		//684*105
		
		headerTitleText.setPadding(0, 0, (int)(15*BbWindowConfig.OFFSET), 0);
		labelLayout.addView(headerTitleText, new LayoutParams((int)(684*BbWindowConfig.OFFSET),(int)(105*BbWindowConfig.OFFSET)));
		
		contentlayout.addView(labelLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int)(105*BbWindowConfig.OFFSET)));  
		
		TextView textView2 = new TextView(this);
		contentlayout.addView(textView2, new LayoutParams(LayoutParams.MATCH_PARENT, (int)(15*BbWindowConfig.OFFSET)));  
		
		// Stored in a field because onResume sets its adapter and click listener each time.
		listView = new ListView(this);
		listView.setSoundEffectsEnabled(false);
		// Removes the gap between rows; the row backgrounds supply the visual separation.
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.list_selector);
		listView.setScrollbarFadingEnabled(true);
		
		contentlayout.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, (int)(800*BbWindowConfig.OFFSET)));   
		
		TextView textView3 = new TextView(this);
		contentlayout.addView(textView3, new LayoutParams(LayoutParams.MATCH_PARENT, (int)(20*BbWindowConfig.OFFSET)));  
		
		body = new TextView(this);
		body.setBackgroundResource(R.drawable.a02_bg_label_info);
		body.setTextColor(Color.WHITE);
		body.setGravity(Gravity.CENTER);
		// Starts hidden until onResume finds information text.
		body.setVisibility(View.INVISIBLE);
		
		contentlayout.addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, (int)(50*BbWindowConfig.OFFSET)));  
		
		TextView textView4 = new TextView(this);
		contentlayout.addView(textView4, new LayoutParams(LayoutParams.MATCH_PARENT, (int)(30*BbWindowConfig.OFFSET)));  
		
		// The content rows add up to 130+105+15+800+20+50+30 = 1150, which fits the 1200-high box.
		// The box is centred by screenLayout's gravity.
		screenLayout.addView(contentlayout,new LayoutParams((int)(720*BbWindowConfig.OFFSET), (int)(1200*BbWindowConfig.OFFSET)));
		setContentView(screenLayout);
	}

	/**
	 * Returns -1, 0 or 1 by comparing stage sizes, so smaller sizes come first. Collections.sort
	 * is stable, so equal sizes keep their order, though map keys are distinct anyway.
	 */
	public class LevelComparator implements Comparator<LevelItem> {

		@Override
		public int compare(LevelItem l1, LevelItem l2) {

			// Orders by stage size, smallest first.
			if (l1.getStageSize() <= l2.getStageSize()) {
				// Reached only when l1 <= l2. Equal sizes fall through to return 0.
				if(l1.getStageSize() < l2.getStageSize()){
					return -1;
				}
			} else {
				return 1;
			}
			return 0;
		}

	}
	
	/**
	 * Used by both the back key and the on-screen back button, so both play the click sound and
	 * then close this screen.
	 */
	private void doBack() {
		SoundPlayer.playSound(R.raw.click);
		this.finish();
	}

	private class PacksAdapter extends BaseAdapter {

		private List<LevelItem> list;
		private Context context;

		/**
		 * Keeps the activity's list by reference rather than copying it, so positions here match
		 * the positions the click handler reads.
		 */
		public PacksAdapter(Context context, List<LevelItem> list) {
			this.context = context;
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
			
			// convertView is ignored, so every call builds a fresh row. A recycled row therefore
			// never carries over an earlier lock mark.
			RelativeLayout convertViewLayout = new RelativeLayout(context);
			LinearLayout layoutItem = new LinearLayout(context);
			layoutItem.setOrientation(LinearLayout.VERTICAL);
			layoutItem.setGravity(Gravity.CENTER_HORIZONTAL);
			// The row is 720 by 146. Inside it are a 15-high spacer and two 50-high lines, 115 in
			// total. Each line is 712 wide: 42+370+210+90 in the first and 42+370+300 in the
			// second.
			layoutItem.setLayoutParams(new RelativeLayout.LayoutParams((int)(720*BbWindowConfig.OFFSET),(int)(146*BbWindowConfig.OFFSET)));
			layoutItem.setBackgroundResource(R.drawable.selector_list_item_bg);
			
			TextView view = new TextView(context);
			layoutItem.addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(15*BbWindowConfig.OFFSET)));
			
			LinearLayout blankLayout1 = new LinearLayout(context);
			blankLayout1.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView blankText1 = new TextView(context);
			blankLayout1.addView(blankText1,new RelativeLayout.LayoutParams((int)(42*BbWindowConfig.OFFSET), RelativeLayout.LayoutParams.MATCH_PARENT));
			
			TextView title = new TextView(context);
			title.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*BbWindowConfig.OFFSET);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setTextColor(ColorHandler.readColor("72,42,50"));
									
			blankLayout1.addView(title,new RelativeLayout.LayoutParams((int)(370*BbWindowConfig.OFFSET),RelativeLayout.LayoutParams.MATCH_PARENT));
			
			TextView completeness = new TextView(context);
			completeness.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			completeness.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*BbWindowConfig.OFFSET);
			completeness.setTypeface(Typeface.DEFAULT_BOLD);
			completeness.setTextColor(ColorHandler.readColor("72,42,50"));
			
			blankLayout1.addView(completeness,new RelativeLayout.LayoutParams((int)(210*BbWindowConfig.OFFSET),RelativeLayout.LayoutParams.MATCH_PARENT));
			
			LinearLayout stateIconLayout = new LinearLayout(context);
			stateIconLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			
			TextView stateIcon = new TextView(context);
			// The click listener finds this view by its tag, so the tag and the listener's lookup
			// string must match.
			stateIcon.setTag("icon");
			// 图标48*53
			stateIconLayout.addView(stateIcon,new RelativeLayout.LayoutParams((int)(48*BbWindowConfig.OFFSET),(int)(53*BbWindowConfig.OFFSET)));
			
			blankLayout1.addView(stateIconLayout,new RelativeLayout.LayoutParams((int)(90*BbWindowConfig.OFFSET),RelativeLayout.LayoutParams.MATCH_PARENT));
			
			layoutItem.addView(blankLayout1,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(50*BbWindowConfig.OFFSET)));
			
			LinearLayout blankLayout2 = new LinearLayout(context);
			blankLayout2.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView blankText2 = new TextView(context);
			blankLayout2.addView(blankText2,new RelativeLayout.LayoutParams((int)(42*BbWindowConfig.OFFSET), RelativeLayout.LayoutParams.MATCH_PARENT));
			
			TextView description = new TextView(context);
			description.setGravity(Gravity.TOP | Gravity.LEFT);
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*BbWindowConfig.OFFSET);
			description.setTypeface(Typeface.DEFAULT_BOLD);
			description.setTextColor(ColorHandler.readColor("72,42,50"));


			blankLayout2.addView(description,new RelativeLayout.LayoutParams((int)(370*BbWindowConfig.OFFSET), RelativeLayout.LayoutParams.MATCH_PARENT));
			
			TextView text = new TextView(context);
			text.setGravity(Gravity.TOP | Gravity.LEFT);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*BbWindowConfig.OFFSET);
			text.setTypeface(Typeface.DEFAULT_BOLD);
			text.setTextColor(ColorHandler.readColor("255,5,5"));
			
			blankLayout2.addView(text,new RelativeLayout.LayoutParams((int)(300*BbWindowConfig.OFFSET), RelativeLayout.LayoutParams.MATCH_PARENT));
			
			layoutItem.addView(blankLayout2,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(50*BbWindowConfig.OFFSET)));
			
			convertViewLayout.addView(layoutItem);
			
			// Binding happens after the views are built. The title takes the name assigned in
			// onResume, and the description takes the stage-size label.
			LevelItem levelItem = list.get(position);

			title.setText(levelItem.getName());
			description.setText(levelItem.getState());
			completeness.setText("达成度");
			// Shows completed over total, e.g. 3 completed out of 10 levels gives "3/10".
			text.setText(levelItem.getComplete_num() + "/"
					+ levelItem.getLevel_num());

			// 判断是否开启本关
			// 如果前一关没有通过就置为未解锁
			if (position > 0
					&& !dbHandler.checkComplete(list.get(position - 1)
							.getStageSize())) {
				// Position 0 is never locked. The single-space text is the mark the item click
				// listener checks, so clearing it would make locked rows open. checkComplete is
				// called again on each getView call, so the lock follows the current database
				// state.
				stateIcon.setBackgroundResource(R.drawable.a00_icon_packstatus_locked);
				stateIcon.setVisibility(View.VISIBLE);
				stateIcon.setText(" ");
				layoutItem
						.setBackgroundResource(R.drawable.a00_bg_button_pack_disabled);
			}
			// The RelativeLayout wrapper is returned, so findViewWithTag in the click handler
			// searches down from it.
			return convertViewLayout;
		}
	}
}
