/*
 * Common base for the game's full-screen activities. onCreate sets the window flags and hides the
 * title, initialises BbWindowConfig for a 720x1200 design, and registers a receiver for
 * close-system-dialogs broadcasts. It also initialises SoundPlayer and records the screen width,
 * the density and a width-to-720 ratio for subclasses. The volume keys step a volume from 0 to 10
 * that is stored through PreferenceHandler. errHandler lets code post a message that shows an
 * error dialog; a dialog opened with is_resume false ends the application when its button is
 * pressed.
 */
package com.gartanor.iconlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.handler.PreferenceHandler;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.setting.Setting;
import com.gartanor.iconlink.util.ExitApplication;

/**
 * @Description: 基本Activity
 */
public class BaseActivity extends Activity {

    protected HomeButtonReceive m_HomeButtonReceive;

    public float screenWidth;
    public float density;
    public float screenOffset;

    protected boolean isThreadSleep = false;
    /**
     * errTitle, errMsg and is_resume must be set before posting to errHandler, because they are
     * read when the message is handled, not when it is sent.
     */
    protected boolean is_resume;
    protected String errMsg;
    protected String errTitle;
    protected Handler errHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 uses errTitle as the title, what 1 uses the default exit title string, and
            // any other value is ignored.
            switch (msg.what) {
                case 0: {
                    showErrorDialog(errTitle, errMsg, is_resume);
                }
                break;
                case 1: {
                    showErrorDialog(errMsg, is_resume);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature has to be requested before any content view is set; the subclasses
        // shown call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BbWindowConfig.initWithContext(this, 720, 1200);

        // Together with onStop, which unregisters the receiver and nulls it, this keeps at most
        // one registration; after a stop it is registered again only by a new onCreate.
        if (m_HomeButtonReceive == null) {
            m_HomeButtonReceive = new HomeButtonReceive();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(m_HomeButtonReceive, iFilter);
        }

        SoundPlayer.init(this);

        DisplayMetrics display = this.getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        // Ratio against a 720-pixel design width, e.g. a 1080-pixel-wide screen gives 1.5.
        screenOffset = screenWidth / 720;
        density = display.density;

    }

    /**
     * @description 监听点下
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                changeVolume(1);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                changeVolume(-1);
                break;
        }
        // True is returned for every key, so keys other than the two volume keys are also consumed
        // and get no default handling.
        return true;
    }

    /**
     * Reads the stored volume text, or the default when none is stored, adds the step, clamps the
     * result to 0..10 and saves it: a stored 10 plus 1 stays 10, and a stored 0 minus 1 stays 0. A
     * stored value that is not an integer makes parseInt throw.
     */
    protected int changeVolume(int change) {
        int currentVolume = Setting.SOUND_DEFAULT;
        PreferenceHandler preferceHandler = new PreferenceHandler(this,
                Setting.OPTION);
        String tmp = preferceHandler.getValue(Setting.SOUND_PARAM);
        if (tmp == null) {
            tmp = Setting.SOUND_DEFAULT + "";
        }
        currentVolume = Integer.parseInt(tmp);
        currentVolume = currentVolume + change;
        currentVolume = currentVolume >= 10 ? 10
                : currentVolume;
        currentVolume = currentVolume <= 0 ? 0 : currentVolume;
        System.out.println("currentVolume:" + currentVolume);
        preferceHandler.putValue(Setting.SOUND_PARAM, currentVolume + "");
        return currentVolume;
    }

    /**
     * @description 内存不足
     */
    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    /**
     * @description 显示对话框
     */
    private void showErrorDialog(String msg, boolean is_resume) {
        showErrorDialog(getString(R.string.exit_tilte), msg, is_resume);
    }

    /**
     * @description 显示对话框
     */
    private void showErrorDialog(String title, String msg,
                                 final boolean is_resume) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.exit_but,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only a non-resumable error ends the app: ExitApplication is asked to
                        // exit, then System.exit ends the process.
                        if (!is_resume) {
                            ExitApplication.getInstance().exit();
                            System.exit(0);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();

        // The null check keeps the receiver from being unregistered twice, which would throw
        // IllegalArgumentException.
        if (m_HomeButtonReceive != null) {
            unregisterReceiver(m_HomeButtonReceive);
            m_HomeButtonReceive = null;
        }
    }

    /**
     * @description Home和最近打开键监听
     */
    public class HomeButtonReceive extends BroadcastReceiver {
        /**
         * Only logs a fixed marker line; the system sends this broadcast when system dialogs are
         * closed, for example on a Home press.
         */
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String str = "HHHHHHHHHHHHHHHHHHHHHHHOOOOOOOOOOOOOOOOOOOOMMMMMMMMMMMMMMMMEEEEEEEEEEEEEEE";
            System.out.println(str);
        }

    }
}
