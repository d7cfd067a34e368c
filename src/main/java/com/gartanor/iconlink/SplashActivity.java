/*
 * Shows a splash screen that can ask a server for the current version name, offer to download and
 * install an update, and otherwise unpack bundled game data before opening MainActivity. A
 * background thread (main_thread) does the network, download and unzip work and reports to the UI
 * thread through handler messages. Dialog button listeners on the UI thread change the volatile
 * flags is_check_version and is_downloading, which the thread polls. onCreate must build the
 * layout before starting the thread, because handler messages write to initData. Unpacking errors
 * are reported by setting errTitle, errMsg and is_resume, then messaging errHandler.
 */
package com.gartanor.iconlink;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartanor.ad.HRAdManager;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.PackCsv;
import com.gartanor.iconlink.entity.SetCsv;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.handler.ReadCSV;
import com.gartanor.iconlink.handler.VersionHandler;
import com.gartanor.iconlink.setting.GameSetting;
import com.gartanor.iconlink.setting.Setting;
import com.gartanor.iconlink.util.UnZip;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Splash screen: checks for a new version, then unpacks the game data.
 *
 */
public class SplashActivity extends BaseActivity {
    
    
    /**
     * Status line under the logo. It is created in creatLayout and later changed by onCreate and
     * the handler.
     */
    private TextView initData;
    
    /**
     * Copied from Setting.SERVER_URL in onCreate. If the package lookup throws first, it stays
     * empty, new URL fails, and the catch block treats the app as up to date.
     */
    private String server_url = ""; 
    /**
     * Holds the downloaded APK. While it is non-null, each onResume posts message 2.
     */
    private File file       = null;
    
    /**
     * The worker spins while this is true. It is cleared by either dialog button or by message 2.
     * It is volatile because the UI thread writes it and the worker reads it.
     */
    private volatile boolean is_check_version = true;
    /**
     * Set only by the confirm button. It sends the worker into the download branch after the wait
     * loop ends.
     */
    private volatile boolean is_downloading = false;
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread. Messages: 0 shows the update dialog, 1 shows the
     * downloading text, 2 ends the version wait and shows the init text, 3 opens MainActivity.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                Log.e("SplashActivity","handleMessage.....showDialog");
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setTitle("发现新版本");// 设置标题
                builder.setIcon(R.drawable.icon);
                builder.setMessage("是否下载更新!");
                // The dialog cannot be dismissed without a button. Otherwise is_check_version
                // would stay true and the worker would loop at its wait forever.
                builder.setCancelable(false);
                builder.setPositiveButton("确定",confirmListener());// 这里用匿名对象对各个按钮设置事件监听
                builder.setNegativeButton("取消",cancelListener());
                builder.show();// 显示更新提示对话框
                
                break;
            case 1:
                initData.setText("正在下载安装包,请稍候...");
                break;
            case 2:
                // In the up-to-date path, this is what releases the worker from its polling loop
                // after it posts message 2.
                is_check_version = false;
                initData.setText(R.string.init_data);
                break;
            case 3:
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity instance to the front instead
                // of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Clearing is_check_version ends the worker's wait, and is_downloading then selects the
     * download branch. Message 1 swaps the status text.
     */
    protected DialogInterface.OnClickListener confirmListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                is_check_version = false;
                is_downloading = true;
                handler.sendEmptyMessage(1);
                dialog.cancel();
            }
        };
    }
    /**
     * Clears only the wait flag, so the worker skips the download and goes on to unpack data.
     */
    protected DialogInterface.OnClickListener cancelListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                is_check_version = false;
                handler.sendEmptyMessage(2);
                dialog.cancel();
            }
        };
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("SplashActivity","onCreate..start");
        
        creatLayout();
        HRAdManager.init(this);
        // With the version check disabled, the thread goes straight to unpacking, so the init text
        // is shown immediately.
        if(Setting.is_update_version) {
            initData.setText("获取版本信息，请稍候...");
        } else {
            initData.setText(R.string.init_data);
        }
        
        // Get Now Version
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
            // versionName is stored globally for the string comparison in the worker. Exceptions
            // are swallowed, so NOW_VERSION keeps its earlier value if the lookup fails.
            Setting.NOW_VERSION = packageInfo.versionName;
            server_url = Setting.SERVER_URL;
        }catch (Exception e){
        } 
        
        //sdcard folder
        File sdcard_path = new File(Setting.sdcard_path); //sdcard path
        // mkdir creates only the last path element, so this fails silently if a parent folder is
        // missing.
        if(!sdcard_path.exists()) {
            try {
                sdcard_path.mkdir();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        
        // Started last, after creatLayout has created initData, which handler messages update.
        main_thread.start();
    }

    protected void onStart() {
        super.onStart();
    }
    
    protected void onResume() {
        
        // After a successful download, returning to this screen resets the status text through
        // message 2.
        if(file != null) {
            handler.sendEmptyMessage(2);
        }
        super.onResume();
    }
    
    
    public void finish() {
        // Runs on every finish, including the one just before the APK install, so the next version
        // check starts from an empty NEW_VERSION.
        Setting.NEW_VERSION = "";
        super.finish();
    }
      
      /**
       * Runs the whole startup sequence off the UI thread. Every UI change goes through handler or
       * errHandler messages.
       */
      Thread main_thread = new Thread(new Runnable(){
        public void run(){
            if (Setting.is_update_version){
                HttpURLConnection con = null;
                try {
                    
                    URL uri = new URL(server_url);
                    con = (HttpURLConnection) uri.openConnection();
                    con.setConnectTimeout(20000);
                    con.setReadTimeout(20000);
                    // The request is sent as POST with no body. Only the response text is used.
                    con.setRequestMethod("POST");
                    con.connect();
                    InputStream is = con.getInputStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(is));
                    String line;
                    
                    //get New Version by server.
                    while ( (line = r.readLine()) != null) {    Setting.NEW_VERSION = line;  }
                    Log.e("SplashActivity","NOW_VERSION=="+Setting.NOW_VERSION);
                    Log.e("SplashActivity","NEW_VERSION=="+Setting.NEW_VERSION);
                    
                    is.close();
                    r.close();
                } catch (Exception e) {
                    Log.e("SplashActivity","getVersion..."+e.toString());
                    // Any connection or read failure makes both versions equal, so the update
                    // prompt is skipped.
                    Setting.NEW_VERSION=Setting.NOW_VERSION;
                } finally {
                    if (con != null) con.disconnect();
                }
              
                // Keeps the splash visible for at least two seconds after the check.
                try{ Thread.sleep(2000);    }catch(Exception e){}
              
                // compare old and new
                if(!Setting.NOW_VERSION.equals(Setting.NEW_VERSION)) {  // old version
                    Log.e("SplashActivity","Version is old");
                    handler.sendEmptyMessage(0);
                } else {
                    try{ Thread.sleep(1000);    }catch(Exception e){}
                    handler.sendEmptyMessage(2);        //show init data info.
                }
                
                // Polls every 100 ms until a dialog button or message 2 clears the flag.
                while(is_check_version) {
                    try{ Thread.sleep(100);    }catch(Exception e){}
                }
              
                if(is_downloading) {
                    Log.e("SplashActivity","down_url="+Setting.DOWNLOAD_URL);
                    // The download runs on this worker thread. A null result means it failed.
                    file =  VersionHandler.downLoadFile(SplashActivity.this, Setting.DOWNLOAD_URL,"IconLink.apk");
                    if(file==null)  {
                        handler.sendEmptyMessage(2);
                        is_downloading =false;
                    } else {
                        // After a successful download, the activity finishes before the installer
                        // starts, and the early return skips unpacking.
                        finish();
                        VersionHandler.installApk(SplashActivity.this, file);
                        return;
                    }
                }
                
                while(is_downloading) {
                    try{ Thread.sleep(100);    }catch(Exception e){}
                }
            }
            
            /****  unpack game data  ****/
            try {
                //loading...
                handler.sendEmptyMessage(2);
                
                // Without mounted external storage, the data cannot be unpacked, so an error is
                // shown and the thread stops.
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.e("SplashActivity", "--------------no sdcard----------------");
                    errTitle = "初始化错误";
                    errMsg = "外部存储卡不存在。";
                    is_resume = false;
                    errHandler.sendEmptyMessage(0);
                    return;
                }
                
                // Each pack code maps to a folder under the app's external files directory. A
                // missing folder triggers unzipping of the asset named after the code with ".zip".
                for(int i=0; i<GameSetting.PACK_CODE.length; i++) {
                    String dataPath = getExternalFilesDir(null).getAbsolutePath()+ File.separator + GameSetting.PACK_CODE[i];
                    Log.e("SplashActivity", "Data Path:" + dataPath);
                    File dataFile = new File(dataPath);
                    if (!dataFile.exists()) {
                        // getAssets().open throws if the asset is missing, and that exception
                        // lands in the outer catch with the reinstall message.
                        boolean is_success = UnZip.unZip(getAssets().open(GameSetting.PACK_CODE[i] + ".zip"), dataPath);
                        if(is_success) {
                            Log.e("SplashActivity", "--------------zip success----------------");
                            //read csv file...
                            List<PackCsv> packCsvList = ReadCSV.getPackItems(dataPath, "pack.csv");
                            List<SetCsv>  setCsvList = ReadCSV.getSetItems(dataPath, "set.csv");
                            // Both CSV lists must be non-null and non-empty before anything is
                            // written to the database.
                            if( (packCsvList!=null) && (packCsvList.size()>0) && (setCsvList!=null) && (setCsvList.size()>0)) {
                                Log.e("SplashActivity", "--------------read cvs success----------------");
                                handler.sendEmptyMessage(2);    //loading...
                                
                                //初期化数据库
                                DbHandler dbHandler = new DbHandler(SplashActivity.this);
                                dbHandler.saveData(packCsvList, setCsvList, 1);
                                
                                Intent intent = new Intent();
                                intent.setClass(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Log.e("SplashActivity", "--------------read cvs fail----------------");
                                errTitle = "初始化错误";
                                errMsg = "解压数据错误，请重新安装程序。";
                                is_resume = false;
                                errHandler.sendEmptyMessage(0);
                             }
                        } else {
                            Log.e("SplashActivity", "--------------zip fail----------------");
                            errTitle = "初始化错误";
                            errMsg = "解压数据错误， 外部存储卡容量不足。";
                            is_resume = false;
                            errHandler.sendEmptyMessage(0);
                        }
                    } else { //data folder exists.
                        // An existing folder is taken as already unpacked, so unzipping and the
                        // database load are skipped.
                        Log.e("SplashActivity", "--------------file exists----------------");
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.e("SplashActivity","eeee==="+e.toString());
                errTitle = "初始化错误";
                errMsg = "解压数据错误，请重新安装程序。";
                is_resume = false;
                errHandler.sendEmptyMessage(0);
            }
        }
    });
      
    /**
     * Builds the view tree in code. Every size is a design value for a 720x1200 layout multiplied
     * by BbWindowConfig.OFFSET. For example, OFFSET 1.5 gives a 1080x1800 frame and a 1035x267
     * logo.
     */
    private void creatLayout() {
        //background
        LinearLayout scrollLayout = new LinearLayout(this);
        scrollLayout.setGravity(Gravity.CENTER);
        
        //first layer
        LinearLayout contentlayout = new LinearLayout(this);
        contentlayout.setOrientation(LinearLayout.VERTICAL);
        
        //second layer
        LinearLayout logoLayout = new LinearLayout(this);
        logoLayout.setOrientation(LinearLayout.VERTICAL);
        logoLayout.setGravity(Gravity.CENTER);
        
        TextView logo = new TextView(this);
        logo.setGravity(Gravity.CENTER_HORIZONTAL);
        logo.setBackgroundResource( R.drawable.a00_logo_large );
        logoLayout.addView(logo, new ViewGroup.LayoutParams((int)(690* BbWindowConfig.OFFSET),(int)(178* BbWindowConfig.OFFSET)) );
        
        initData = new TextView(this);
        initData.setGravity(Gravity.CENTER_HORIZONTAL);
        // Pixel units keep the text on the same OFFSET scale as the layout. For example, 30 * 1.5
        // gives 45 px, unaffected by the system font size.
        initData.setTextSize(TypedValue.COMPLEX_UNIT_PX,30* BbWindowConfig.OFFSET );
        initData.setTypeface(Typeface.DEFAULT_BOLD);
        initData.setTextColor(Color.WHITE);
        initData.setVisibility(View.VISIBLE);
        logoLayout.addView(initData, new ViewGroup.LayoutParams((int)(690* BbWindowConfig.OFFSET),ViewGroup.LayoutParams.WRAP_CONTENT ) );
        
        contentlayout.addView(logoLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
        
        // The fixed-size content block is centred by the outer layout's CENTER gravity.
        scrollLayout.addView(contentlayout,new ViewGroup.LayoutParams( (int)(720* BbWindowConfig.OFFSET), (int)(1200* BbWindowConfig.OFFSET) ) );
        setContentView(scrollLayout);
    }
}
