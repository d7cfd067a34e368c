/*
 * Plays the game's short sound effects through one SoundPool held in static fields. init must run
 * first: it stores the context, creates a pool that plays up to two streams at once on the music
 * stream, and loads each raw sound, mapping its resource id to the pool's sound id. playSound then
 * looks up that id and plays it once at the volume saved in preferences.
 */
package com.gartanor.iconlink.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.gartanor.iconlink.R;
import com.gartanor.iconlink.setting.Setting;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SoundPlayer {
	private static SoundPool soundPool;
	/**
	 * Keys are R.raw resource ids, values the ids SoundPool.load returned; playSound ignores any
	 * id not put here.
	 */
	private static Map<Integer, Integer> soundMap;
	private static Context context;
	private static boolean soundSt = true;// 声音开关
	
	/** 初始化音效音乐
	 * @param _context
	 */
	public static void init(Context _context){
		context = _context;
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<Integer, Integer>();
		soundMap.put(R.raw.click, soundPool.load(context, R.raw.click, 1));
		soundMap.put(R.raw.connect_1, soundPool.load(context, R.raw.connect_1, 1));
		soundMap.put(R.raw.connect_2, soundPool.load(context, R.raw.connect_2, 1));
		soundMap.put(R.raw.connect_3, soundPool.load(context, R.raw.connect_3, 1));
		soundMap.put(R.raw.connect_4, soundPool.load(context, R.raw.connect_4, 1));
		soundMap.put(R.raw.connect_5, soundPool.load(context, R.raw.connect_5, 1));
		soundMap.put(R.raw.connect_6, soundPool.load(context, R.raw.connect_6, 1));
		soundMap.put(R.raw.connect_7, soundPool.load(context, R.raw.connect_7, 1));
		soundMap.put(R.raw.disconnect, soundPool.load(context, R.raw.disconnect, 1));
		soundMap.put(R.raw.newrecord, soundPool.load(context, R.raw.newrecord, 1));
		soundMap.put(R.raw.select, soundPool.load(context, R.raw.select, 1));
		soundMap.put(R.raw.stageclear, soundPool.load(context, R.raw.stageclear, 1));
		soundMap.put(R.raw.stageperfect, soundPool.load(context, R.raw.stageperfect, 1));
		soundMap.put(R.raw.timeup, soundPool.load(context, R.raw.timeup, 1));
		soundMap.put(R.raw.drag, soundPool.load(context, R.raw.drag, 1));
	}

	/** 播放声音 */
	public static void playSound(int resId) {
		if(soundSt){
			AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			int musicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int ringerVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			// Nothing plays when either the music or the ring stream volume is zero.
			if(musicVolume != 0 && ringerVolume != 0){
				Integer soundId = soundMap.get(resId);
				if (soundId != null) {
					PreferenceHandler preferceHandler = new PreferenceHandler(context, Setting.OPTION);
					String soundParam = preferceHandler.getValue(Setting.SOUND_PARAM);
					// The preference is read on every play; when absent or blank,
					// Setting.SOUND_DEFAULT is used instead.
					if(soundParam == null || soundParam.equals("")){
						soundParam = Setting.SOUND_DEFAULT + "";
					}
					
					System.out.println("soundParam:" + soundParam);
					
					// The stored level is divided by ten for both channels, e.g. "7" gives volume
					// 0.7 left and right; priority 0, no loop, normal rate.
					soundPool.play(soundId, Integer.parseInt(soundParam) / 10F, Integer.parseInt(soundParam) / 10F, 0, 0, 1);
				}
			}
		}
	} 
}
