/*
 * Hosts one game round. onCreate reads the mode and stage-list details from the launching Intent,
 * then loads a stage from DbHandler: a given stage id in mode 1, or a random stage of the
 * requested size in mode 0, which also needs a positive time. If a stage is found, it binds a
 * BbSurfaceView to the BbDirector singleton, pushes a GameScreen, starts the director and shows
 * the view; invalid extras or a missing stage lead to back(). The latest instance is kept
 * statically, so getInstance lets other code call restart, next, exit and similar methods, which
 * pass straight to gameScreen.
 */
package com.gartanor.iconlink;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gartanor.iconlink.base.BbDirector;
import com.gartanor.iconlink.base.BbSurfaceView;
import com.gartanor.iconlink.entity.StageItem;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.layer.GameScreen;
import com.gartanor.iconlink.util.ExitApplication;

/**
 * @Description: 游戏Activity
 */
public class GameActivity extends BaseActivity {

    /**
     * 游戏类型（‘0’表示time时尚，‘1’表示普通通关）
     */

    private int gameType;// 游戏类型
    // 以下是GAME_TYPE_TIME游戏模式下的参数
    private int size;
    /**
     * Time limit in mode 0; set to 0 in mode 1, and passed to GameScreen in both modes.
     */
    private int time;
    // 以下是GAME_TYPE_NORMAL游戏模式下的参数
    private String id;
    private StageItem stageItem;
    // 以下是通用游戏参数
    private int stageSize;
    private String name;
    private String state;
    private int complete_num;
    private int level_num;

    private BbSurfaceView gameView;
    private GameScreen gameScreen;

    /**
     * Set in onCreate and not cleared here, so it refers to the most recently created instance
     * even after that instance has finished.
     */
    private static GameActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any early return, because back() uses self as the Intent context and as
        // the activity to finish.
        self = this;
        ExitApplication.getInstance().addActivity(self);
        // 得到游戏类型
        gameType = getIntent().getIntExtra("type", -1);
        // 获得主题图包？内容
        stageSize = getIntent().getIntExtra("stage_size", 0);
        name = getIntent().getStringExtra("name");
        state = getIntent().getStringExtra("state");
        // Read under the key complate_num; back() writes the same key, so both sides must keep it
        // identical.
        complete_num = getIntent().getIntExtra("complate_num", 0);
        level_num = getIntent().getIntExtra("num", 0);

        System.out.println("stageSize = " + stageSize);
        System.out.println("name = " + name);
        System.out.println("complete_num = " + complete_num);
        System.out.println("level_num = " + level_num);
        System.out.println("gameType = " + gameType);
        // 无效模式直接返回
        if (gameType == -1) {
            back();
            return;
        }

        // 根据游戏模式，获取游戏关卡
        DbHandler dbHandler = new DbHandler(self);
        // 如果是普通关卡模式
        if (1 == gameType) {
            this.id = getIntent().getStringExtra("id");// 关卡id码
            System.out.println("----------GAME_TYPE_NORMAL--------");
            System.out.println("id = " + id);
            this.time = 0;
            stageItem = dbHandler.getStageItem(id);
        } else if (0 == gameType) { // 如果是限时模式
            this.size = getIntent().getIntExtra("size", -1);// 长度
            this.time = getIntent().getIntExtra("time", -1);// 限定时在
            System.out.println("----------GAME_TYPE_TIME--------");
            System.out.println("size = " + this.size);
            System.out.println("time = " + this.time);
            // 判断模式参数是否有效
            if (this.size == -1 || this.time == -1 || this.time <= 0) {
                back();
                return;
            }
            // 随机获取限定模式关卡
            stageItem = dbHandler.randomGetStageItem(this.size);
        }

        // A gameType other than 0 or 1 gets past the earlier check but leaves stageItem null, so
        // it also ends in back().
        if (stageItem != null) {
            System.out
                    .println("2222222222222222222222222222222222222222222222222222222");
            gameView = new BbSurfaceView(self);
            BbDirector.getInstance().bindToGameView(gameView);
            BbDirector.getInstance().showFPS(false);// 不显示帧速
            gameScreen = new GameScreen(self, stageItem, name, state, gameType,
                    time);// 初始化 游戏层
            BbDirector.getInstance().pushScreen(gameScreen);// 添加到游戏层容器中
            BbDirector.getInstance().start();// 启动游戏
            setContentView(gameView);
        } else {
            back();
        }

    }

    /**
     * When no instance exists yet, this returns a bare object that never ran onCreate and so has
     * no gameScreen.
     */
    public static GameActivity getInstance() {
        return self == null ? new GameActivity() : self;
    }

    /**
     * This and the other delegating methods need gameScreen, which onCreate builds only when a
     * stage was found.
     */
    public void updateLineAndFractionNum(int lineNum, int fractionNum) {
        gameScreen.updateLineAndFractionNum(lineNum, fractionNum);
    }

    /**
     * Mode 1 returns to StageSelectActivity with the stage-list extras it was launched with; every
     * other mode, including an invalid one, goes to TimeTrialActivity.
     */
    public void back() {
        Intent intent = new Intent();
        if (gameType == 1) {
            System.out.println("stageSize ----- " + stageSize);
            intent.putExtra("stage_size", stageSize);
            intent.putExtra("name", name);
            intent.putExtra("num", level_num);
            intent.putExtra("complate_num", complete_num);
            intent.putExtra("state", state);
            intent.setClass(self, StageSelectActivity.class);
        } else {
            intent.setClass(self, TimeTrialActivity.class);
        }
        startActivity(intent);
        System.gc();
        // Finishes the stored instance, which is this one when called during its own onCreate.
        self.finish();
    }


    public void restart() {
        gameScreen.restart();
    }


    public void reset() {
        gameScreen.reset();
    }

    public void next() {
        gameScreen.next();
    }


    /**
     * Opens NormalActivity with stageSize as the pack code, then finishes this activity.
     */
    public void goPack() {
        Intent intent = new Intent();
        intent.putExtra("pack_code", stageSize);
        intent.setClass(self, NormalActivity.class);
        startActivity(intent);
        finish();

    }

    public void exit() {
        gameScreen.back();
    }

    public void resume() {
        gameScreen.resume();
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        BbDirector.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the first back press, with repeat count 0, plays the click and opens the in-game
        // back prompt; held repeats and other keys go to BaseActivity, which handles the volume
        // keys and consumes the rest.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            System.out
                    .println("----------------KEYCODE_BACK-----------------");
            SoundPlayer.playSound(R.raw.click);
            gameScreen.showBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
