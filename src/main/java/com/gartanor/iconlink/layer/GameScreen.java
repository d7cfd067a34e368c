/*
 * Builds and runs one board of a line-connecting puzzle, in two modes. setGameLayers reads the
 * board from a CSV file and builds four kinds of layer: a background with buttons and counters, a
 * grid of cells, a layer of endpoint characters, and one layer per drawn line. Cell touch
 * callbacks go to moveBoxItem and downBoxItem, which extend or trim lines and count moves through
 * setKey. The public updateLineAndFractionNum receives joined-pair and covered-cell counts and
 * calls stageFinish once every pair is joined. gameType 1 walks a stored stage list and saves
 * best, perfect and complete results; gameType 0 runs a countdown, loads random boards of the same
 * size and keeps a cleared-count record. Dialogs are raised by posting message codes 0 to 5 to the
 * handler at the end.
 */
package com.gartanor.iconlink.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import com.csvreader.CsvReader;
import com.gartanor.iconlink.GameActivity;
import com.gartanor.iconlink.R;
import com.gartanor.iconlink.base.BbDirector;
import com.gartanor.iconlink.base.BbImageUtil;
import com.gartanor.iconlink.base.BbLayer;
import com.gartanor.iconlink.base.BbScreen;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.Record;
import com.gartanor.iconlink.entity.StageItem;
import com.gartanor.iconlink.entity.impl.BbBackground;
import com.gartanor.iconlink.entity.impl.BbBombItem;
import com.gartanor.iconlink.entity.impl.BbBoxItem;
import com.gartanor.iconlink.entity.impl.BbButtonItem;
import com.gartanor.iconlink.entity.impl.BbImage;
import com.gartanor.iconlink.entity.impl.BbImageLabel;
import com.gartanor.iconlink.entity.impl.BbLabel;
import com.gartanor.iconlink.entity.impl.BbLineItem;
import com.gartanor.iconlink.entity.impl.BbViewImage;
import com.gartanor.iconlink.handler.ColorHandler;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.handler.GameDialogHandler;
import com.gartanor.iconlink.handler.PreferenceHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.line.BbSquareLine;
import com.gartanor.iconlink.setting.GameSetting;
import com.gartanor.iconlink.setting.Setting;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All per-board state lives in instance fields that setGameLayers rebuilds and initDate zeroes.
 * The static fields are overwritten on every board load, so they hold the values of the board
 * loaded most recently.
 */
public class GameScreen extends BbScreen {
	/**
	 * These are the supported grid widths. Only these column counts choose a text size and corner
	 * radius; any other width keeps the values left by the previous board.
	 */
	public static final int BOX_5 = 5;
	public static final int BOX_6 = 6;
	public static final int BOX_7 = 7;
	public static final int BOX_8 = 8;
	public static final int BOX_9 = 9;
	public static final int BOX_10 = 10;
	public static final int BOX_11 = 11;
	public static final int BOX_12 = 12;
	public static final int BOX_13 = 13;
	public static final int BOX_14 = 14;
	public static final int BOX_15 = 15;
	/**
	 * initDate resets this to 0 on every board change and restart.
	 */
	public static int wavIndex = 0;
	/**
	 * Column count of the CSV row read last. It sets the grid's width and height, the cell size,
	 * and the 100% denominator boxSize*boxSize.
	 */
	public static int boxSize = 5;
	public static int textSize = 0;
	public static float roundPx = 0;

	private BbButtonItem backButton;
	private BbButtonItem nextButton;
	private BbButtonItem helpButton;
	private String id_text;
	private BbImageLabel successLines;
	private BbImageLabel drawLines;
	private BbImageLabel bestMove;
	private BbImageLabel fraction;
	private BbViewImage iconStageperfect;
	private BbViewImage iconTime;
	private BbLabel timeText;
	/**
	 * Key of the line being drawn. setKey changes it, drawLine names the new line layer after it,
	 * and drags over non-endpoint cells extend the line with this key. initDate clears it to null.
	 */
	private String key;

	/**
	 * Move count kept by setKey. stageFinish calls a board perfect only when this equals
	 * bombNum/2.
	 */
	private int dLines;
	private GameDialogHandler dialogHandler;
	 
	/**
	 * Joined pairs and covered cells, clamped by updateLineAndFractionNum to bombNum/2 and
	 * boxSize*boxSize.
	 */
	private int sucLines;
	private int fractionNum;
	/**
	 * Position of the current stage id in stageList; used only when gameType is 1.
	 */
	private int nowIndex = 0;
	/**
	 * Boards solved during one timed run. reset() and back() zero it, and it is compared with the
	 * stored record when time runs out.
	 */
	private int clear_count;
	/**
	 * Read from DbHandler at construction and written back after each hint is spent.
	 */
	private int hintCount;
	private int gameType;
	/**
	 * time is the remaining seconds. timeSeconds is the chosen limit, which also keys the record
	 * lookup and the header text.
	 */
	private int time;
	private int timeSeconds;
	private String state;
	private String title;
	private StageItem stageItem;
	private List<Integer> stageList;
	/**
	 * Maps each start-cell key to its ordered cells, from the start cell through to the cell
	 * ending in E. It is built only when hints remained at load time.
	 */
	private Map<String,List<BbBoxItem>> hintMap;
	/**
	 * Argument for the perfect and complete dialogs: 3 for the last stage in the list, 1 when the
	 * next stage shares the set code, 2 otherwise. It starts at -1.
	 */
	private int typeState = -1;
	/**
	 * Count of cells whose key ends in S or E. The code treats bombNum/2 as the number of pairs.
	 */
	private int bombNum;
	/**
	 * Once true, further finishing and hints are blocked until initDate or resume clears it.
	 */
	private boolean stageFinish = false;
	/**
	 * Set only by setKey and cleared by initDate, resume and stageFinish. It keeps counter updates
	 * made without user input from ending a board.
	 */
	private boolean isTouch = false;
	/**
	 * Loaded at the cell size only when letters are hidden; otherwise null.
	 */
	public static Bitmap charaLight;

	private DbHandler dbHandler;
	private Context context;

	/**
	 * gameType 1 loads the stage ids of the same size and finds this stage's position. If that
	 * list is empty, the constructor backs out before any layer exists, so the label fields stay
	 * null. Timed mode skips the list. Both time and timeSeconds start at the given limit.
	 */
	public GameScreen(Context context,StageItem stageItem,String title,String state,
			int gameType,int time) {
		this.context=context;
		this.title=title;
		this.state=state;
		this.gameType=gameType;
		this.time=time;
		this.timeSeconds=time;
		dialogHandler=new GameDialogHandler(context, gameType);
		dbHandler=new DbHandler(context);
		// Read before setGameLayers, because the help button state and the building of hintMap
		// both depend on it.
		hintCount=dbHandler.getHint();
		System.out.println("hintCount:"+hintCount);
		if(gameType==1){
			stageList=dbHandler.getStageList(stageItem.getStage_size());
			if(stageList.size()>0){
				nowIndex=stageList.indexOf(stageItem.getId());
			}else{
				// No layer exists yet to reset, so only the activity goes back.
				GameActivity.getInstance().back();
				return;
			}
		}
		setGameLayers(stageItem);
	}
	/**
	 * 初始化游戏场景
	 * 
	 * @param stageItem
	 */
	private void setGameLayers(StageItem stageItem) {
		// Reads the board from the app's external files directory, under the pack code and file
		// name, one CSV record per grid row. The first record fixes the size and builds the
		// background layer; every record then adds one row of cells and any endpoint characters.
		this.stageItem=stageItem;
		stageFinish=false;
		// Reset here because it is counted again while the rows are read.
		bombNum=0;
		CsvReader csvReader = null;
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(context.getExternalFilesDir(null).getAbsolutePath());
			builder.append(File.separator).append(
					stageItem.getPack_code());
			// 获得目录
			File filePath = new File(builder.toString());
			File csvFile = new File(filePath + File.separator
					+ stageItem.getFile_name());
			//读取csv文件
			csvReader = new CsvReader(new FileInputStream(csvFile),
					GameSetting.CSV_CHARSET);
			BbBoxItem[][] boxItems = null;
			int y = 0;
			float sx = 0;
			float sy = 0;
			float cellSize = 0;
			Bitmap cellImg = null;
			BbLayer boxLayer = null;
			BbLayer bombLayer = null;
			boolean isLetterShow = false;
			// Per-letter bitmap cache for this load. Each letter's image is decoded once and
			// shared by every endpoint with that letter.
			Bitmap chara1 = null;
			Bitmap chara2 = null;
			Bitmap chara3 = null;
			Bitmap chara4 = null;
			Bitmap chara5 = null;
			Bitmap chara6 = null;
			Bitmap chara7 = null;
			Bitmap chara8 = null;
			Bitmap chara9 = null;
			Bitmap chara10 = null;
			Bitmap chara11 = null;
			Bitmap chara12 = null;
			Bitmap chara13 = null;
			Bitmap chara14 = null;
			Bitmap chara15 = null;
			Bitmap chara16 = null;
			Bitmap chara17 = null;
			Bitmap chara18 = null;
			Bitmap chara19 = null;
			Bitmap chara20 = null;
			Bitmap chara21 = null;
			Bitmap chara22 = null;
			Bitmap chara23 = null;
			Bitmap chara24 = null;
			Bitmap chara25 = null;
			Bitmap chara26 = null;
			//获取Option参数
			PreferenceHandler preferceHandler = new PreferenceHandler(context,
					Setting.OPTION);
			String letter = preferceHandler
					.getValue(Setting.LETTER_PARAM);
			// isLetterShow becomes true only when the stored option equals LETTER_STATE_ON. A
			// missing or empty value leaves characters drawn as images.
			if (letter != null && !letter.equals("")) {
				if (letter.equals(Setting.LETTER_STATE_ON)) {
					isLetterShow = true;
				} 
			}
			while (csvReader.readRecord()) {
				// Each record resets boxSize to its own column count, but the grid is allocated
				// from the first record only. A later row longer than the first indexes past the
				// array and ends up in the catch below.
				boxSize = csvReader.getColumnCount();
				// boxItems is null only before the first record, so this block runs once per load.
				if (boxItems == null) {
					if (boxSize == BOX_5) {
						textSize = 90;
						roundPx = 15;
					} else if (boxSize == BOX_6) {
						textSize = 80;
						roundPx = 13;
					} else if (boxSize == BOX_7) {
						textSize = 72;
						roundPx = 11;
					} else if (boxSize == BOX_8) {
						textSize = 64;
						roundPx = 8;
					} else if (boxSize == BOX_9) {
						textSize = 56;
						roundPx = 7;
					} else if (boxSize == BOX_10) {
						textSize = 50;
						roundPx = 6;
					} else if (boxSize == BOX_11) {
						textSize = 44;
						roundPx = 6;
					} else if (boxSize == BOX_12) {
						textSize = 38;
						roundPx = 5;
					} else if (boxSize == BOX_13) {
						textSize = 32;
						roundPx = 5;
					}  else if (boxSize == BOX_14) {
						textSize = 26;
						roundPx = 4;
					}  else if (boxSize == BOX_15) {
						textSize = 20;
						roundPx = 4;
					} 
					//获取长宽
					cellSize = 654 / boxSize;
					if (!isLetterShow) {
						charaLight = BbImageUtil.getImageFromAssetsFile(context,
								"light.png", BbWindowConfig.OFFSET * cellSize,
								BbWindowConfig.OFFSET * cellSize);
					}else{
						charaLight=null;
					}
					cellImg = BbImageUtil.getImageFromAssetsFile(context,
							"bg_cell.png", BbWindowConfig.OFFSET * cellSize,
							BbWindowConfig.OFFSET * cellSize);
					// These margins centre a 720 by 1200 layout on the window. For example, BBW
					// 800 gives offset_x 40.
					float offset_x = (BbWindowConfig.getBBW() - 720) / 2f;
					float offset_y = (BbWindowConfig.getBBH() - 1200) / 2f;
					// Centres the grid horizontally. With boxSize 7 and cellSize 93: (720 - 651) /
					// 2 = 34.5, plus offset_x. The top edge is fixed at 310 plus offset_y.
					sx = (720 - boxSize * cellSize) / 2 + offset_x;
					sy = 310+offset_y;
					
					//绘制图层
					BbLayer bgLayer = new BbLayer();
					// Levels rise from the background (0) through cells (1) and characters (2) to
					// lines (3). This layer is touch-enabled so its buttons respond.
					bgLayer.setLevel(0);
					bgLayer.setTouchEnable(true);
					BbBackground background=BbBackground.createGameBG(context,
							"a00_background2.png");
					bgLayer.addItem(background);
					//add home button
					BbButtonItem homeButton = BbButtonItem
							.createImageItemWithFrame(offset_x + 15, offset_y + 20, 104,
									98);
					homeButton.setTouchEnable(true);
					homeButton.setNormalImage(BbImageUtil
							.getImageFromAssetsFile(context, "button_back.png",
									BbWindowConfig.OFFSET * 104, BbWindowConfig.OFFSET * 98));
					homeButton.setLightImage(BbImageUtil
							.getImageFromAssetsFile(context,
									"button_back_down.png", BbWindowConfig.OFFSET * 104, BbWindowConfig.OFFSET * 98));
					// Home does not leave directly; it posts message 5 so a confirmation dialog
					// decides.
					homeButton
							.setBBImageItemListener(new BbButtonItem.BBImageItemListener() {

								@Override
								public void onClickImageItem(
										BbButtonItem bbImageButton) {
									System.out.println("----------home------------");
									SoundPlayer
									.playSound(R.raw.click);
									showBack();
								}
							});
					bgLayer.addItem(homeButton);
					//add stage text
					if (gameType == 1) {
						BbLabel id = BbLabel.createLabelWithFrame(
								360+offset_x,45+offset_y, 320, 45);
						id.setText(title);
						id.setTextSize(44);
						id.setTextColor(ColorHandler.readColor("241,242,224"));
						id.setCenter(true);
						id.setTypeface(Typeface.create(Typeface.SANS_SERIF,
								Typeface.BOLD));
						bgLayer.addItem(id);

						// Shows a 1-based position; for example, nowIndex 0 of 12 stages reads
						// "1/12".
						int now = nowIndex + 1;
						BbLabel id_now = BbLabel.createLabelWithFrame(360+offset_x,
								95+offset_y, 300, 35);
						String id_now_text = "当前进行：" + now + "/" + stageList.size();
						id_now.setText(id_now_text);
						id_now.setTextSize(35);
						id_now.setTextColor(ColorHandler.readColor("241,242,224"));
						id_now.setCenter(true);
						id_now.setTypeface(Typeface.create(Typeface.SANS_SERIF,
								Typeface.BOLD));
						bgLayer.addItem(id_now);
					}else {
						BbLabel id = BbLabel.createLabelWithFrame(
								360+offset_x,45+offset_y, 320, 45);
						id.setText("限时模式");
						id.setTextSize(44);
						id.setTextColor(ColorHandler.readColor("241,242,224"));
						id.setCenter(true);
						id.setTypeface(Typeface.create(Typeface.SANS_SERIF,
								Typeface.BOLD));
						bgLayer.addItem(id);
						BbLabel id_now = BbLabel.createLabelWithFrame(360+offset_x,
								95+offset_y, 300, 35);
						// The timed header shows the size and the limit; for example, size 6 and
						// 90 seconds read "6×6 1:30".
						String id_now_text = boxSize+"×"+boxSize+" "+getShortTime(timeSeconds);
						id_now.setText(id_now_text);
						id_now.setTextSize(35);
						id_now.setTextColor(ColorHandler.readColor("241,242,224"));
						id_now.setCenter(true);
						id_now.setTypeface(Typeface.create(Typeface.SANS_SERIF,
								Typeface.BOLD));
						bgLayer.addItem(id_now);
					}
					
					//add time text
					iconTime=BbViewImage.createGameImg(context, 570+offset_x, 20+offset_y, 48,
							51);
					iconTime.setBitmap(BbImageUtil.getImageFromAssetsFile(context,
							"icon_time.png", BbWindowConfig.OFFSET * 48, BbWindowConfig.OFFSET * 51));
					bgLayer.addItem(iconTime);
					timeText = BbLabel.createLabelWithFrame(690+offset_x, 80+offset_y, 150,
							40);
					timeText.setText(getTime(time));
					timeText.setTextSize(35);
					timeText.setTextColor(ColorHandler
							.readColor("241,242,224"));
					bgLayer.addItem(timeText);
					
					// The countdown text and icon are visible only in timed mode.
					if(gameType==1){
						timeText.setVisible(false);
						iconTime.setVisible(false);
					}else if(gameType==0){
						timeText.setVisible(true);
						iconTime.setVisible(true);
					}
					//label_status.png
					BbViewImage label_status_bg=BbViewImage.createGameImg(context, 13+offset_x, 145+offset_y, 694, 118);
					label_status_bg.setBitmap(BbImageUtil.getImageFromAssetsFile(context,
							"label_status.png", BbWindowConfig.OFFSET * 694, BbWindowConfig.OFFSET * 118));
					bgLayer.addItem(label_status_bg);
					//add stage perfect
					if(gameType==1){
						iconStageperfect = BbViewImage.createGameImg(context,508+offset_x,75+offset_y,
								202, 89);
						// A perfect badge takes precedence over a complete badge. With neither,
						// the image stays hidden until stageFinish fills it.
						if (stageItem.getIs_perfect() == 1) {
							iconStageperfect.setBitmap(BbImageUtil
									.getImageFromAssetsFile(context,
											"icon_stageperfect.png", BbWindowConfig.OFFSET * 202,
											BbWindowConfig.OFFSET * 89));
							iconStageperfect.setVisible(true);
						} else if (stageItem.getIs_complete() == 1) {
							iconStageperfect.setBitmap(BbImageUtil
									.getImageFromAssetsFile(context,
											"icon_stagecomplete.png", BbWindowConfig.OFFSET * 202,
											BbWindowConfig.OFFSET * 89));
							iconStageperfect.setVisible(true);
						} else {
							iconStageperfect.setVisible(false);
						}
						bgLayer.addItem(iconStageperfect);
					}
					//add lineAndBoxNum
					successLines = BbImageLabel.createLabelWithFrame(
							context, 125+offset_x, 225+offset_y, 55);
					// The counters show the current field values, so prev and next zero them
					// through initDate before rebuilding.
					successLines.setText(""+ sucLines);
					bgLayer.addItem(successLines);

					drawLines = BbImageLabel.createLabelWithFrame(
							context, 275+offset_x, 225+offset_y, 55);
					drawLines.setText(""+ dLines);
					bgLayer.addItem(drawLines);

					bestMove = BbImageLabel.createLabelWithFrame(
							context, 425+offset_x, 225+offset_y, 55);
					// Shows "-" when no best exists yet or in timed mode.
					if(stageItem.getBest_moves()==0||gameType!=1){
						bestMove.setText("-");
					}else{
						bestMove.setText(""
								+ stageItem.getBest_moves());
					}
					bgLayer.addItem(bestMove);

					fraction = BbImageLabel.createLabelWithFrame(
							context, 590+offset_x, 225+offset_y, 55);
					fraction.setText("" + fractionNum + "%");
					bgLayer.addItem(fraction);
					//add bgCell
					BbImage bgCell = BbImage.createGameImg(context,
							"bg_board.png", 13+offset_x, 290+offset_y, 40 + boxSize * cellSize,
							40 + boxSize * cellSize);
					bgLayer.addItem(bgCell);
					//add stage operation
					backButton = BbButtonItem.createImageItemWithFrame(110+offset_x, 1020+offset_y,
							99, 155);
					backButton.setTouchEnable(true);
					backButton.setNormalImage(BbImageUtil
							.getImageFromAssetsFile(context, "button_previous.png",
									BbWindowConfig.OFFSET * 99, BbWindowConfig.OFFSET * 155));
					backButton.setLightImage(BbImageUtil
							.getImageFromAssetsFile(context,
									"button_previous_down.png", BbWindowConfig.OFFSET * 99,
									BbWindowConfig.OFFSET * 155));
					backButton
							.setEnabledImage(BbImageUtil
									.getImageFromAssetsFile(context,
											"button_previous_disabled.png", BbWindowConfig.OFFSET * 99,
											BbWindowConfig.OFFSET * 155));
					backButton
							.setBBImageItemListener(new BbButtonItem.BBImageItemListener() {

								@Override
								public void onClickImageItem(
										BbButtonItem bbImageButton) {
									System.out.println("----------back------------");
									SoundPlayer
									.playSound(R.raw.click);
									prev();
								}
							});
					// Previous is disabled at the first stage and always in timed mode.
					if (gameType == 1) {
						if (nowIndex == 0) {
							backButton.setEnabled(false);
						}
					}else {
						backButton.setEnabled(false);
					}
					bgLayer.addItem(backButton);
					BbButtonItem restartButton = BbButtonItem
							.createImageItemWithFrame(300+offset_x, 1022+offset_y, 120, 151);
					restartButton.setTouchEnable(true);
					// Only the image differs by mode; both modes call restart().
					if(gameType == 1){
						restartButton.setNormalImage(BbImageUtil
								.getImageFromAssetsFile(context,
										"button_restart.png", BbWindowConfig.OFFSET * 120,
										BbWindowConfig.OFFSET * 151));
						restartButton.setLightImage(BbImageUtil
								.getImageFromAssetsFile(context,
										"button_restart_down.png", BbWindowConfig.OFFSET * 120,
										BbWindowConfig.OFFSET * 151));
					}else{
						restartButton.setNormalImage(BbImageUtil
								.getImageFromAssetsFile(context,
										"button_clear.png", BbWindowConfig.OFFSET * 120,
										BbWindowConfig.OFFSET * 151));
						restartButton.setLightImage(BbImageUtil
								.getImageFromAssetsFile(context,
										"button_clear_down.png", BbWindowConfig.OFFSET * 120,
										BbWindowConfig.OFFSET * 151));
					}
					
					restartButton
							.setBBImageItemListener(new BbButtonItem.BBImageItemListener() {

								@Override
								public void onClickImageItem(
										BbButtonItem bbImageButton) {
									System.out.println("----------restart------------");
									SoundPlayer
											.playSound(R.raw.click);
									restart();
								}
							});
					bgLayer.addItem(restartButton);
					nextButton = BbButtonItem
							.createImageItemWithFrame(510+offset_x, 1020+offset_y, 103, 154);
					nextButton.setTouchEnable(true);
					if(gameType == 1){
						nextButton.setNormalImage(BbImageUtil
								.getImageFromAssetsFile(context,
										"button_next.png", BbWindowConfig.OFFSET * 103,
										BbWindowConfig.OFFSET * 154));
						nextButton.setLightImage(BbImageUtil
								.getImageFromAssetsFile(context,
										"button_next_down.png", BbWindowConfig.OFFSET * 103,
										BbWindowConfig.OFFSET * 154));
						nextButton
								.setEnabledImage(BbImageUtil
										.getImageFromAssetsFile(context,
												"button_next_disabled.png", BbWindowConfig.OFFSET * 103,
												BbWindowConfig.OFFSET * 154));
					}else{
						nextButton.setNormalImage(BbImageUtil
								.getImageFromAssetsFile(context,
										"button_skip.png", BbWindowConfig.OFFSET * 103,
										BbWindowConfig.OFFSET * 154));
						nextButton.setLightImage(BbImageUtil
								.getImageFromAssetsFile(context,
										"button_skip_down.png", BbWindowConfig.OFFSET * 103,
										BbWindowConfig.OFFSET * 154));
					}
					nextButton
							.setBBImageItemListener(new BbButtonItem.BBImageItemListener() {

								@Override
								public void onClickImageItem(
										BbButtonItem bbImageButton) {
									System.out.println("----------next------------");
									SoundPlayer
											.playSound(R.raw.click);
									next();
								}
							});
					// Next is disabled at the last stage, or when the following stage is locked. A
					// null lookup leaves it enabled.
					if (gameType == 1) {
						if (nowIndex == stageList.size() - 1) {
							nextButton.setEnabled(false);
						} else {
							StageItem item = dbHandler
									.getStageItem(""
											+ stageList.get(nowIndex + 1));
							if (item!=null&&item.getIs_locked() == 1) {
								nextButton.setEnabled(false);
							}
						}
					}
					bgLayer.addItem(nextButton);
					//add help
					helpButton = BbButtonItem.createImageItemWithFrame(638+offset_x,
									984+offset_y, 72, 71);
					helpButton.setTouchEnable(true);
					helpButton.setNormalImage(BbImageUtil
							.getImageFromAssetsFile(context,
									"button_help.png", BbWindowConfig.OFFSET * 72,
									BbWindowConfig.OFFSET * 71));
					helpButton.setLightImage(BbImageUtil
							.getImageFromAssetsFile(context,
									"button_help_down.png", BbWindowConfig.OFFSET * 72,
									BbWindowConfig.OFFSET * 71));
					helpButton
							.setEnabledImage(BbImageUtil
									.getImageFromAssetsFile(context,
											"button_help_disabled.png", BbWindowConfig.OFFSET * 72,
											BbWindowConfig.OFFSET * 71));
					helpButton
							.setBBImageItemListener(new BbButtonItem.BBImageItemListener() {

								@Override
								public void onClickImageItem(
										BbButtonItem bbImageButton) {
									System.out.println("----------help------------");
									SoundPlayer
											.playSound(R.raw.click);
									checkHelp();
								}
							});
					// The help button stays visible with hints left and is shown disabled when
					// none remain.
					if (hintCount > 0) {
						helpButton.setVisible(true);
					}else {
						helpButton.setEnabled(false);
					}
					bgLayer.addItem(helpButton);
					
					addLayer(bgLayer);
					
					// The cell layer is created now but added only after all rows are read, so it
					// follows the background layer.
					boxLayer = new BbLayer();
					boxLayer.setLevel(1);
					boxLayer.setKey("BOX");
					boxLayer.setTouchEnable(true);
					// Indexed [x][y], that is, column then row.
					boxItems = new BbBoxItem[boxSize][boxSize];
				}
				//add boxItem
				for (int x = 0; x < boxSize; x++) {
					boxItems[x][y] = BbBoxItem.createBoxItemWithFrame(sx + x
							* cellSize, sy + y * cellSize, cellSize);
					boxItems[x][y].setNumX(x);
					boxItems[x][y].setNumY(y);
					// Each cell's key is its trimmed CSV text. The listener routes drags to
					// moveBoxItem and presses to downBoxItem.
					boxItems[x][y].setKey(csvReader.get(x).trim());
					if (cellImg != null)
						boxItems[x][y].setBitmap(cellImg);
					boxLayer.addItem(boxItems[x][y]);

					boxItems[x][y]
							.setBbBoxItemListener(new BbBoxItem.BBBoxItemListener() {

								@Override
								public void onMoveBoxItem(BbBoxItem boxItem) {
									moveBoxItem(boxItem);
								}

								@Override
								public void onDownBoxItem(BbBoxItem bbBoxItem) {
									downBoxItem(bbBoxItem);
								}

							});
				
					//add characters item
					if (csvReader.get(x).trim().endsWith("S")||csvReader.get(x).trim().endsWith("E")) {
						if(bombLayer==null){
							bombLayer=new BbLayer();
							bombLayer.setLevel(2);
							bombLayer.setKey("BOMB");
						}
						bombNum++;
						// The character is centred on its cell at nine tenths of the cell size;
						// for example, cellSize 93 gives 83.7. Only the first character of the key
						// is passed on.
						BbBombItem bbBombItem=BbBombItem.createBoxItemWithFrame(
								boxItems[x][y].getCenterPoint().getBBX(),
								boxItems[x][y].getCenterPoint().getBBY(),
								cellSize/10*9, csvReader.get(x).trim().substring(0, 1), x, y);
						// Letters A to Z get cached images from getChara. Any other first
						// character gets no bitmap.
						if (!isLetterShow) {
							if(bbBombItem.getKey().substring(0, 1).equals("A")){
								if(chara1==null){
									chara1=getChara("A",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara1);
							}else if(bbBombItem.getKey().substring(0, 1).equals("B")){
								if(chara2==null){
									chara2=getChara("B",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara2);
							}else if(bbBombItem.getKey().substring(0, 1).equals("C")){
								if(chara3==null){
									chara3=getChara("C",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara3);
							}else if(bbBombItem.getKey().substring(0, 1).equals("D")){
								if(chara4==null){
									chara4=getChara("D",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara4);
							}else if(bbBombItem.getKey().substring(0, 1).equals("E")){
								if(chara5==null){
									chara5=getChara("E",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara5);
							}else if(bbBombItem.getKey().substring(0, 1).equals("F")){
								if(chara6==null){
									chara6=getChara("F",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara6);
							}else if(bbBombItem.getKey().substring(0, 1).equals("G")){
								if(chara7==null){
									chara7=getChara("G",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara7);
							}else if(bbBombItem.getKey().substring(0, 1).equals("H")){
								if(chara8==null){
									chara8=getChara("H",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara8);
							}else if(bbBombItem.getKey().substring(0, 1).equals("I")){
								if(chara9==null){
									chara9=getChara("I",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara9);
							}else if(bbBombItem.getKey().substring(0, 1).equals("J")){
								if(chara10==null){
									chara10=getChara("J",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara10);
							}else if(bbBombItem.getKey().substring(0, 1).equals("K")){
								if(chara11==null){
									chara11=getChara("K",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara11);
							}else if(bbBombItem.getKey().substring(0, 1).equals("L")){
								if(chara12==null){
									chara12=getChara("L",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara12);
							}else if(bbBombItem.getKey().substring(0, 1).equals("M")){
								if(chara13==null){
									chara13=getChara("M",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara13);
							}else if(bbBombItem.getKey().substring(0, 1).equals("N")){
								if(chara14==null){
									chara14=getChara("N",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara14);
							}else if(bbBombItem.getKey().substring(0, 1).equals("O")){
								if(chara15==null){
									chara15=getChara("O",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara15);
							}else if(bbBombItem.getKey().substring(0, 1).equals("P")){
								if(chara16==null){
									chara16=getChara("P",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara16);
							}else if(bbBombItem.getKey().substring(0, 1).equals("Q")){
								if(chara17==null){
									chara17=getChara("Q",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara17);
							}else if(bbBombItem.getKey().substring(0, 1).equals("R")){
								if(chara18==null){
									chara18=getChara("R",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara18);
							}else if(bbBombItem.getKey().substring(0, 1).equals("S")){
								if(chara19==null){
									chara19=getChara("S",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara19);
							}else if(bbBombItem.getKey().substring(0, 1).equals("T")){
								if(chara20==null){
									chara20=getChara("T",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara20);
							}else if(bbBombItem.getKey().substring(0, 1).equals("U")){
								if(chara21==null){
									chara21=getChara("U",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara21);
							}else if(bbBombItem.getKey().substring(0, 1).equals("V")){
								if(chara22==null){
									chara22=getChara("V",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara22);
							}else if(bbBombItem.getKey().substring(0, 1).equals("W")){
								if(chara23==null){
									chara23=getChara("W",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara23);
							}else if(bbBombItem.getKey().substring(0, 1).equals("X")){
								if(chara24==null){
									chara24=getChara("X",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara24);
							}else if(bbBombItem.getKey().substring(0, 1).equals("Y")){
								if(chara25==null){
									chara25=getChara("Y",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara25);
							}else if(bbBombItem.getKey().substring(0, 1).equals("Z")){
								if(chara26==null){
									chara26=getChara("Z",cellSize/10*9);
								}
								bbBombItem.setBitmap(chara26);
							}
						}
						bombLayer.addItem(bbBombItem);
					}
				}
				// Advances one grid row per CSV record.
				y++;
			}
			// Hint paths are built after the whole grid exists, so the walk can reach any row.
			if(hintCount>0){
				hintMap=new HashMap<String, List<BbBoxItem>>();
				for (int x = 0; x < boxSize; x++) {
					for (int y1 = 0; y1 < boxSize; y1++) {
						if(boxItems[x][y1].getKey().endsWith("S")){
							creatHint(boxItems,x,y1);
						}
					}
				}
			}
			if(boxLayer!=null)
			addLayer(boxLayer);
			if(bombLayer!=null)
			addLayer(bombLayer);
			// The director's timer runs only in timed mode.
			if(gameType==0)
				BbDirector.getInstance().setTimeRun(true);
			else if(gameType==1)
				BbDirector.getInstance().setTimeRun(false);
		} catch (Exception e) {
			e.printStackTrace();
			// A board that can't be loaded leaves the game instead of a half-built screen.
			BbDirector.getInstance().stop();
			GameActivity.getInstance().back();
		} finally {
			// Closed in finally so the file is released on success and on failure alike.
			if (csvReader != null)
				csvReader.close();
		}

	}
	/**
	 * Handles a drag over a cell. An endpoint cell can belong to a line under its own key
	 * (getLineByKey) or under a sub key (getLineBySubKey). Each line's checkPushBox result chooses
	 * which line takes the cell.
	 */
	private void moveBoxItem(BbBoxItem boxItem){
		BbLineItem nowLine;
		BbLineItem nowSubLine;
		if(boxItem.getKey().endsWith("S")||boxItem.getKey().endsWith("E")){
			nowLine=getLineByKey(boxItem.getKey());
			nowSubLine=getLineBySubKey(boxItem.getKey());
			// With neither line present, the drag starts a fresh line from this endpoint.
			if(nowLine==null&&nowSubLine==null){
				drawLine(boxItem);
			}else{
				int nowLineStat=0;
				int nowSubLineStat=0;
				if(nowLine!=null)
				nowLineStat=nowLine.checkPushBox(boxItem);
				if(nowSubLine!=null)
				nowSubLineStat=nowSubLine.checkPushBox(boxItem);
				
				// Order of checks: status 2 on the main line, then on the sub line, then status 1
				// on each. Whichever line takes the cell, the other gets setRemoveEnd(1). Status 2
				// pushes with isPush false, so it never counts a move.
				if(nowLineStat==2){
					setKey(nowLine.getKey(), false);
					nowLine.pushBox(boxItem);
					if(nowSubLine!=null){
						nowSubLine.setRemoveEnd(1);
					}
				}else if(nowSubLineStat==2){
					setKey(nowSubLine.getKey(), false);
					nowSubLine.pushBox(boxItem);
					if(nowLine!=null){
						nowLine.setRemoveEnd(1);
					}
				}else if(nowLineStat==1){
					setKey(nowLine.getKey(), true);
					nowLine.pushBox(boxItem);
					if(nowSubLine!=null){
						nowSubLine.setRemoveEnd(1);
					}
				}else if(nowSubLineStat==1){
					setKey(nowSubLine.getKey(), true);
					nowSubLine.pushBox(boxItem);
					if(nowLine!=null){
						nowLine.setRemoveEnd(1);
					}
				}else if(nowLineStat==0&&nowSubLineStat==0){
					drawLine(boxItem);
				}
			}
		}else{
			// A plain cell first tries to extend the line being drawn (field key), then the line
			// that already holds the cell (getHasKey).
			nowLine=getLineByKey(key);
			nowSubLine=getLineByKey(boxItem.getHasKey());
			if (nowLine != null&&!nowLine.isConnect()&&nowLine.checkPushBox(boxItem)>0) {
				setKey(nowLine.getKey(), true);
				nowLine.pushBox(boxItem);
				// When the active line takes the cell, a different line that held it gives it up
				// through setRemove.
				if(nowSubLine!=null&&!nowSubLine.getKey().equals(nowLine.getKey())){
					nowSubLine.setRemove(boxItem);
				}
			} else if (nowSubLine != null&&!nowSubLine.isConnect()&&nowSubLine.checkPushBox(boxItem)>0) {
				setKey(nowSubLine.getKey(), true);
				nowSubLine.pushBox(boxItem);
			}
		}
	}
	/**
	 * Pressing an endpoint calls setRemoveEnd(1) on both lines that use its key. Pressing a plain
	 * cell does nothing.
	 */
	private void downBoxItem(BbBoxItem boxItem){
		if(boxItem.getKey().endsWith("S")||boxItem.getKey().endsWith("E")){
			BbLineItem nowLine=getLineByKey(boxItem.getKey());
			BbLineItem nowSubLine=getLineBySubKey(boxItem.getKey());
			if(nowLine!=null){
				nowLine.setRemoveEnd(1);
			}
			if(nowSubLine!=null){
				nowSubLine.setRemoveEnd(1);
			}
		}
	}
	/*************************************** time update ***************************************/
	public void updateTime(long timeSpan) {
		if(gameType!=0)
			return;
		// The first call after a start or reset removes exactly one second, whatever timeSpan is.
		// Later calls remove whole seconds, truncated: timeSpan 1999 removes 1 and 900 removes 0.
		if (time == timeSeconds) {
			time -= 1;
			timeText.setText(getTime(time));
		} else {
			int sp = (int) (timeSpan / 1000);
			time -= sp;
			if (time <= 0)
				time = 0;
			timeText.setText(getTime(time));
			if (time == 0) {
				System.out.println("---------time up-----------");
				// At zero, a run with clears posts 0 (new record) when no record exists for this
				// limit and size, or when it beats the stored count. Otherwise it posts 1 (time
				// up). A run with no clears always posts 1.
				if(clear_count>0){
					Record record=dbHandler.getRecord(timeSeconds,boxSize);
					if(record==null){
						Record newRecord=new Record();
						newRecord.setTime_seconds(timeSeconds);
						newRecord.setStage_size(boxSize);
						newRecord.setClear_count(clear_count);
						dbHandler.saveRecord(newRecord);
						handler.sendEmptyMessage(0);
					}else{
						System.out.println(record.toString());
						if(clear_count>record.getClear_count()){
							dbHandler.updateRecord(record.getId(), clear_count);
							handler.sendEmptyMessage(0);
						}else{
							handler.sendEmptyMessage(1);
						}
					}
				}else{
					handler.sendEmptyMessage(1);
				}
				// Stops the director timer so no further ticks reach this method.
				BbDirector.getInstance().setTimeRun(false);
			}
		}
	}
	/**
	 * Init
	 */
	private void initDate(){
		// Zeroes the session counters and their labels. time is zeroed only in stage mode, so a
		// timed countdown carries on across boards.
		stageFinish=false;
		isTouch=false;
		wavIndex = 0;
		key=null;
		if(gameType==1){
			time = 0;
		}
		timeText.setText(getTime(time));
		sucLines = 0;
		successLines.setText(""+ sucLines);
		dLines = 0;
		drawLines.setText(""+ dLines);
		fractionNum = 0;
		fraction.setText("" + fractionNum + "%");
	}
	/**
	 * Update fraction And sucLine
	 */
	public void updateLineAndFractionNum(int num_x,int num_y) {
		// Clamps both counts and updates the labels.
		sucLines=num_x;
		if(sucLines>bombNum/2){
			sucLines=bombNum/2;
		}
		successLines.setText(""+ sucLines);
		fractionNum=num_y;
		if(fractionNum>boxSize*boxSize){
			fractionNum=boxSize*boxSize;
		}
		// Integer percent: boxSize 5 and 20 cells give 80%, and 24 cells give 96%.
		fraction.setText("" + (fractionNum*100)/(boxSize*boxSize) + "%");
		// Finishing needs a touch since the last reset, at least one move, and every pair joined.
		// Full coverage and the move count are judged in stageFinish.
		if(!stageFinish&&isTouch){
			if(sucLines>0&&dLines>0){
				if(sucLines==bombNum/2)
				stageFinish();
			}
		}
	}
	/**
	 * prev or random
	 */
	public void prev() {
		// Stage mode steps nowIndex back before the lookup; the button is disabled at index 0.
		// Timed mode loads a random board of the same size. initDate runs before the rebuild
		// because setGameLayers seeds the labels from the counters.
		StageItem item=null;
		if(gameType==1){
			nowIndex--;
			item = dbHandler
					.getStageItem(""
							+ stageList.get(nowIndex));
		}else{
			if(gameType==0)
				item = dbHandler.randomGetStageItem(boxSize);
		}
		if(item!=null){
			initDate();
			removeAll();
			setGameLayers(item);
		}
	}
	/**
	 * Restart
	 */
	public void restart() {
		// Clears lines and counters but keeps the remaining time in timed mode, unlike reset.
		removeAllLines();
		initDate();
	}

	/**
	 * Reset Timer
	 */
	public void reset(){
		// Restores the full limit and zeroes clear_count, starting a new timed run.
		time = timeSeconds;
		clear_count=0;
		removeAllLines();
		initDate();
	}
	/**
	 * next or random
	 */
	public void next() {
		// Mirror of prev. stageFinish also calls it in timed mode to load the next random board.
		StageItem item=null;
		if(gameType==1){
			nowIndex++;
			item = dbHandler
					.getStageItem(""
							+ stageList.get(nowIndex));
		}else{
			if(gameType==0)
				item = dbHandler.randomGetStageItem(boxSize);
		}
		if (item!=null) {
			initDate();
			removeAll();
			setGameLayers(item);
		}
	}
	/**
	 * leave the game screen
	 */
	public void back() {
		// Zeroes state and clear_count, then stops the director before the activity goes back.
		initDate();
		clear_count=0;
		BbDirector.getInstance().stop();
		GameActivity.getInstance().back();
	}
	/**
	 * resume the game
	 */
	public void resume() {
		stageFinish=false;
		isTouch=false;
	}
	public void showBack(){
		// Message 5 shows the back dialog on the handler's thread.
		handler.sendEmptyMessage(5);
	}
	/**
	 * 画线
	 * 
	 * @param boxItem
	 */
	private void drawLine(BbBoxItem boxItem) {
		// setKey runs first so the layer is named after the new key. Each line gets its own
		// level-3 layer.
		setKey(boxItem.getKey(),true);
		BbLayer lineLayer = new BbLayer();
		lineLayer.setLevel(3);
		lineLayer.setKey(key);
		BbSquareLine line=BbSquareLine.createGameLine(boxItem);
		lineLayer.addItem(line);
		addLayer(lineLayer);
	}

	/**
	 * Makes touchKey the current line key. dLines counts a drawn move only when the colour letter,
	 * the first character, changes from the previous key. Continuing the same colour does not add
	 * a move.
	 */
	private void setKey(String touchKey,boolean isPush) {
		isTouch=true;
		System.out.println("isPush:"+isPush);
		System.out.println("key:"+key);
		System.out.println("touchKey:"+touchKey);
		// For example, key "A..." then touchKey "A..." adds nothing, while touchKey "B..." adds
		// one. A push with isPush false never counts.
		if(isPush&&touchKey!=null&&(key==null||!key.substring(0, 1).equals(touchKey.substring(0, 1)))){
			dLines++;
			drawLines.setText("" + dLines);
		}
		// The key still changes when isPush is false.
		if (!touchKey.equals(key)) {
			key = touchKey;
		}
	}
	@Override
	public void runBbTimer(long timeSpan) {
		// Only timed mode passes ticks on to the countdown.
		if(gameType==0)
		updateTime(timeSpan);
	}
	/**
	 * Formats seconds as mm:ss, for example 125 gives "02:05". getShortTime omits the minute padding,
	 * giving "2:05".
	 */
	private static String getTime(int seconds){
		// Minutes are not capped; 3725 seconds gives "62:05".
		int time_m=seconds/60;
		int time_s=seconds%60;
		String m_text=""+time_m;
		if(time_m<10){
			m_text="0"+m_text;
		}
		String s_text=""+time_s;
		if(time_s<10){
			s_text="0"+s_text;
		}
		return m_text+":"+s_text;
	}
	private static String getShortTime(int seconds){
		int time_m=seconds/60;
		int time_s=seconds%60;
		String s_text=""+time_s;
		if(time_s<10){
			s_text="0"+s_text;
		}
		return time_m+":"+s_text;
	}
	
	/**
	 * Spends at most one hint per press, on the first unsolved pair found. If every pair is
	 * already solved, nothing happens and no hint is spent.
	 */
	private void checkHelp(){
		if(hintCount>0&&!stageFinish){
			// HashMap iteration order is unspecified, so which unsolved pair receives the hint is
			// not fixed.
			Iterator<String> iterator=hintMap.keySet().iterator();
			List<BbBoxItem> sortList;
			while (iterator.hasNext()) {
				String key=iterator.next();
				sortList=hintMap.get(key);
				BbLineItem item = getLineByKey(key);
				BbLineItem subItem = getLineBySubKey(key);
				if(item!=null||subItem!=null){
					System.out.println("key:"+key);
					if(item!=null){
						System.out.println("line key:"+item.getKey());
					}
					if(subItem!=null){
						System.out.println("subline key:"+subItem.getKey());
					}
					if (item != null) {
						// A pair counts as solved when its line is connected and holds every cell
						// of the stored path.
						if(item.isConnect()&&item.getBoxStack().containsAll(sortList)){
							System.out.println("do help line key:"+item.getKey()+" is connected");
							continue;
						}
					}
					if (subItem != null) {
						if(subItem.isConnect()&&subItem.getBoxStack().containsAll(sortList)){
							System.out.println("do help subline key:"+subItem.getKey()+" is connected");
							continue;
						}
					}
					// An existing line is reset and redrawn along the path: forward for the main
					// line, and in reverse, from the last cell back to the start, for the sub
					// line.
					if (item != null) {
						item.reset();
						doHelp(sortList,true);
						return;
					}
					if (subItem != null) {
						subItem.reset();
						doHelp(sortList,false);
						return;
					}
				}
				// No line exists for this pair yet, so the path is drawn forward from its start
				// cell.
				doHelp(sortList,true);
				return;
			}
		}
	}
	private void doHelp(List<BbBoxItem> list,boolean isOrderUp){
		// The hint is spent and stored before the replay, so the count drops even if the replay
		// draws nothing.
		hintCount--;
		dbHandler.updateHint(hintCount);
		if(hintCount>0){
			helpButton.setVisible(true);
		}else{
			helpButton.setEnabled(false);
		}
		BbBoxItem bbBoxItem;
		// Replaying through moveBoxItem applies the normal drag rules. The first cell is an
		// endpoint, so it starts a line when none exists, and setKey may add a move.
		if(isOrderUp){
			Iterator<BbBoxItem> iterator=list.iterator();
			while (iterator.hasNext()) {
				bbBoxItem=iterator.next();
				moveBoxItem(bbBoxItem);
			}
		}else{
			for(int i=list.size()-1;i>=0;i--){
				bbBoxItem=list.get(i);
				moveBoxItem(bbBoxItem);
			}
		}
	}
	/**
	 * Records the start cell, then steps one cell in the direction given by the key's second
	 * character: U and D change y, R and L change x.
	 */
	private void creatHint(BbBoxItem[][] boxItems,int num_x,int num_y){
		String hintKey=boxItems[num_x][num_y].getKey();
		List<BbBoxItem> list=new ArrayList<BbBoxItem>();
		list.add(boxItems[num_x][num_y]);
		hintMap.put(hintKey,list);
		String path=boxItems[num_x][num_y].getKey().substring(1, 2);
		if(path.equals("U")){
			num_y--;
		}else if(path.equals("D")){
			num_y++;
		}else if(path.equals("R")){
			num_x++;
		}else if(path.equals("L")){
			num_x--;
		}
		addHint(boxItems,num_x,num_y,hintKey);
	}

	/**
	 * Appends this cell and keeps stepping by each cell's own direction character until it reaches
	 * a cell whose key ends in E. The list thus runs from start to end in path order.
	 */
	private void addHint(BbBoxItem[][] boxItems,int num_x,int num_y,String hintKey){
		List<BbBoxItem> list=hintMap.get(hintKey);
		list.add(boxItems[num_x][num_y]);
		String path=boxItems[num_x][num_y].getKey().substring(1, 2);
		if(!boxItems[num_x][num_y].getKey().endsWith("E")){
			if(path.equals("U")){
				num_y--;
			}else if(path.equals("D")){
				num_y++;
			}else if(path.equals("R")){
				num_x++;
			}else if(path.equals("L")){
				num_x--;
			}
			addHint(boxItems,num_x,num_y,hintKey);
		}
	}
	
	/**
	 * Maps letters A to Z to chara1.png through chara26.png at the given size. Any other label, or
	 * one longer than a single character, gives null.
	 */
	private Bitmap getChara(String label,float size){
		if(label.length()==1){
			if(label.equals("A")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara1.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("B")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara2.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("C")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara3.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("D")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara4.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET *size);
			}else if(label.equals("E")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara5.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("F")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara6.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("G")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara7.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("H")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara8.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("I")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara9.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("J")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara10.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("K")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara11.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("L")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara12.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("M")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara13.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("N")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara14.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("O")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara15.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("P")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara16.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("Q")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara17.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("R")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara18.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("S")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara19.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("T")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara20.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("U")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara21.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("V")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara22.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("W")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara23.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("X")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara24.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("Y")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara25.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}else if(label.equals("Z")){
				return BbImageUtil.getImageFromAssetsFile(context,
						"chara26.png", BbWindowConfig.OFFSET * size,
						BbWindowConfig.OFFSET * size);
			}
		}
		return null;
	}
	/**
	 * Sets stageFinish and clears isTouch first, so the board cannot finish twice before a reset.
	 */
	private void stageFinish(){
		System.out.println("sucLines:"+sucLines);
		System.out.println("fractionNum:"+fractionNum);
		stageFinish=true;
		isTouch=false;
		if(sucLines==bombNum/2){
			// Full coverage with exactly one move per pair (dLines == bombNum/2) counts as
			// perfect; full coverage with more moves counts as complete.
			if(fractionNum==boxSize*boxSize){
				if(dLines==bombNum/2){
					if(gameType==1){
						// The best-move count is saved only when none exists or this run used
						// fewer moves; the perfect flag is saved either way.
						if(stageItem.getBest_moves()==0||dLines<stageItem
								.getBest_moves()){
							bestMove.setText("" + dLines);
							stageItem.setBest_moves(dLines);
							dbHandler.setStageIsPerfect(stageItem);
						}else{
							dbHandler.setStageIsPerfect(stageItem);
						}
						iconStageperfect
								.setBitmap(BbImageUtil
										.getImageFromAssetsFile(
												context,
												"icon_stageperfect.png",
												BbWindowConfig.OFFSET * 202,
												BbWindowConfig.OFFSET * 89));
						iconStageperfect.setVisible(true);
						// 弹对话框
						StageItem item=null;
						// At the last stage typeState becomes 3. Otherwise it follows the next
						// stage's set code; a null lookup keeps the previous value.
						if (nowIndex == stageList.size() - 1) {
							typeState=3;
						} else {
							item = dbHandler.getStageItem(""
									+ stageList.get(nowIndex + 1));
						}
						if(item!=null){
							if (item.getSet_code().equals(
									stageItem.getSet_code())) {
								typeState=1;
							} else
								typeState=2;
						}
						handler.sendEmptyMessage(2);
					}else if(gameType==0){
						clear_count++;
						next();
					}
				}else{
					if(gameType==1){
						if(stageItem.getBest_moves()==0||dLines<stageItem
								.getBest_moves()){
							bestMove.setText("" + dLines);
							stageItem.setBest_moves(dLines);
							dbHandler.setStageIsComplete(stageItem);
						}else{
							dbHandler.setStageIsComplete(stageItem);
						}
						if (!iconStageperfect.isVisible()) {
							iconStageperfect
									.setBitmap(BbImageUtil
											.getImageFromAssetsFile(
													context,
													"icon_stagecomplete.png",
													BbWindowConfig.OFFSET * 202,
													BbWindowConfig.OFFSET * 89));
							iconStageperfect.setVisible(true);

						}
						StageItem item=null;
						if (nowIndex == stageList.size() - 1) {
							
							typeState=3;
						} else {
							item = dbHandler
									.getStageItem(""
											+ stageList.get(nowIndex + 1));
						}
						if(item!=null){
							if (item.getSet_code().equals(
									stageItem.getSet_code())) {
								typeState=1;
							} else
								typeState=2;
						}
						handler.sendEmptyMessage(3);
					}else if(gameType==0){
						clear_count++;
						next();
					}
				}
			}else{
				// Pairs are joined but cells are uncovered. Message 4 offers to continue, and
				// stageFinish stays true until resume() clears it.
				handler.sendEmptyMessage(4);
			}
		}
	}
	public boolean isStageFinish(){
		return stageFinish;
	}
	/**
	 * A Handler created this way binds to the constructing thread's Looper, so the dialogs run on
	 * that thread whichever thread posts the codes.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialogHandler.newRecordDialog(boxSize, getShortTime(timeSeconds), clear_count);
				break;
			case 1:
				dialogHandler.timeUpDialog(boxSize,getShortTime(timeSeconds),clear_count);
				break;
			case 2:
				dialogHandler.perfectDialog(typeState);
				break;
			case 3:
				dialogHandler.stagecompleteDialog(typeState);
				break;
			case 4:
				dialogHandler.resumeDialog();
				break;
			case 5:
				dialogHandler.backDialog(gameType);
				break;
			default:
				break;
			}
		}
	};
}
