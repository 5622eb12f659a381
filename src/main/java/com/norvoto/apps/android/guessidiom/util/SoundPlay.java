/*
 * Loads four sound effects into a SoundPool, keyed by the SOUND_* constants, and plays or stops
 * them. The constructor runs initSounds, which records the music-stream volume and maps each key
 * to its sample id; playSound reads a saved preference on every call and either plays the sound or
 * stops its last stream.
 */
package com.norvoto.apps.android.guessidiom.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norvoto.apps.android.guessidiom.R;

import java.util.HashMap;

public class SoundPlay {

	public static final int SOUND_CANCEL = 1;
	public static final int SOUND_COIN = 2;
	public static final int SOUND_WRONG = 3;
	public static final int SOUND_ENTER = 4;

	private int soundSwitch = 0;
	private Context mContext;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	// The stream each sound last played on, which is what stop needs.
	private HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
	int streamVolume;

	public SoundPlay(Context context) {
		this.mContext = context;
		initSounds(this.mContext);
	}

	public void clearSounds() {
		this.soundPoolMap.clear();
	}

	public void initSounds(Context theContext) {
		// The pool allows up to 25 streams at once on the music stream.
		this.soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
		this.soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) theContext
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		loadSfx(theContext, R.raw.cancel, SOUND_CANCEL);
		loadSfx(theContext, R.raw.coin, SOUND_COIN);
		loadSfx(theContext, R.raw.enter, SOUND_ENTER);
		loadSfx(theContext, R.raw.wrong, SOUND_WRONG);
	}

	public void loadSfx(Context theContext, int raw, int ID) {
		// SoundPool.load returns a sample id, and play looks sounds up by that id.
		soundPoolMap.put(ID, soundPool.load(theContext, raw, 1));
	}

	public void play(int soundID, int loop) {

		// A key with no loaded sample (for example, after clearSounds) gets null here, and
		// unboxing it throws NullPointerException; loop 0 plays once and -1 repeats forever.
		streamMap.put(soundID, soundPool.play(soundPoolMap.get(soundID), streamVolume, streamVolume, 1,
				loop, 1f));

	}

	public void playSound(int soundID, int loop) {
		// Sound is on unless the "sound_switch" preference says otherwise
		SharedPreferences config = mContext.getSharedPreferences("config_data",
				Context.MODE_PRIVATE);
		// The value defaults to 1 when the preference has never been saved.
		soundSwitch = config.getInt("sound_switch", 1);
		
		if (soundSwitch == 1) {
			play(soundID, loop);
		} else {
			stop(soundID);
		}
	}

	public void stop(int soundID) {
		// Sounds never played are skipped, and only the latest stream of each sound can be
		// stopped.
		if (streamMap.containsKey(soundID)) soundPool.stop(streamMap.get(soundID));

	}
}
