/*
 * Drives MainActivity, the menu: the sound switch and its icon, sharing, the about and store
 * buttons picked by the showWall parameter, and the back key that asks before closing.
 * AboutActivity's two ways to close are checked too.
 */
package com.norvoto.apps.android.guessidiom;

import static com.norvoto.apps.android.guessidiom.TestSupport.opensAppWall;
import static com.norvoto.apps.android.guessidiom.TestSupport.setOnline;
import static com.norvoto.apps.android.guessidiom.TestSupport.shared;
import static com.norvoto.apps.android.guessidiom.TestSupport.shows;
import static com.norvoto.apps.android.guessidiom.TestSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.norvoto.apps.android.guessidiom.util.SoundPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity menu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void voiceButtonFlipsTheSwitchItsIconAndTheSound() {
		MainActivity menu = menu();
		ImageView icon = menu.findViewById(R.id.voice_imageview);
		// A SoundPlay made before the toggles; its private pool is read by reflection so the
		// shadow can tell whether a sound was played.
		SoundPlay sound = new SoundPlay(menu);
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(sound, "soundPool"));
		assertTrue(shows(menu, icon.getDrawable(), R.drawable.btn_voice_open));

		menu.findViewById(R.id.button_voice).performClick();
		// The -1 default tells a missing key apart from a stored 0; the switch is kept in
		// config_data as 0 for off and 1 for on.
		assertEquals(0, menu.getSharedPreferences("config_data", 0).getInt("sound_switch", -1));
		assertTrue(shows(menu, icon.getDrawable(), R.drawable.btn_voice_close));
		// The SoundPlay made earlier follows the new switch, so a sound is not played while it is
		// off and is played once it is back on.
		sound.playSound(SoundPlay.SOUND_ENTER, 0);
		assertFalse(pool.wasResourcePlayed(R.raw.enter));

		menu.findViewById(R.id.button_voice).performClick();
		assertEquals(1, menu.getSharedPreferences("config_data", 0).getInt("sound_switch", -1));
		assertTrue(shows(menu, icon.getDrawable(), R.drawable.btn_voice_open));
		sound.playSound(SoundPlay.SOUND_ENTER, 0);
		assertTrue(pool.wasResourcePlayed(R.raw.enter));
	}

	@Test
	public void shareOffersTheShareText() {
		MainActivity menu = menu();
		menu.findViewById(R.id.button_share).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(menu.getString(R.string.share_text), shared(chooser));
	}

	@Test
	public void aboutShowsWhileTheWallIsOffAndItsBackButtonAndBackKeyCloseIt() {
		MainActivity menu = menu();
		// With showWall unset, the menu shows About and hides Store.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.button_about).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.button_store).getVisibility());

		menu.findViewById(R.id.button_about).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), target(open));

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
		about.findViewById(R.id.button_back).performClick();
		assertTrue(about.isFinishing());

		// A new AboutActivity is built because the first one is already finishing.
		about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isFinishing());
	}

	@Test
	public void storeShowsWhileTheWallIsOnAndOpensTheAppWall() {
		setOnline(RuntimeEnvironment.getApplication(), "showWall", "1");
		MainActivity menu = menu();
		assertEquals(View.GONE, menu.findViewById(R.id.button_about).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.button_store).getVisibility());

		menu.findViewById(R.id.button_store).performClick();
		assertTrue(opensAppWall(shadowOf(menu).getNextStartedActivity()));
	}

	@Test
	public void backKeyAsksFirstThenCancelStaysAndConfirmCloses() {
		MainActivity menu = menu();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The back key is consumed and only shows a dialog; idling the main looper lets the
		// dismiss take effect before checking.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(menu.isFinishing());

		// A second back key and its positive button close the menu.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}
}
