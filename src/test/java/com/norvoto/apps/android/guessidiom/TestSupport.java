package com.norvoto.apps.android.guessidiom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.f.sdk.ui.AppWall;
import com.norvoto.apps.android.guessidiom.service.GameService;

import java.time.Duration;

/** Shared steps of the tests: online parameters, waiting for the app's threads, intents. */
final class TestSupport {
	static final String PACKAGE = "com.norvoto.apps.android.guessidiom";

	/** Sets an online parameter of the analytics stand-in for the manifest's channel. */
	static void setOnline(Context context, String name, String value) {
		context.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
				.putString(name, "{\"local\":\"" + value + "\"}").commit();
	}

	/** Lets the app's worker threads run for about ms milliseconds, running the main looper. */
	static void settle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Marks puzzles of a chapter solved, as the game does. */
	static void solve(Context context, int level, int... ids) {
		GameService games = new GameService(context);
		for (int id : ids) {
			games.saveGameResByID(String.valueOf(id), String.valueOf(level), "1");
		}
	}

	static boolean shows(Context context, Drawable drawable, int resId) {
		return drawable != null
				&& drawable.getConstantState() == context.getDrawable(resId).getConstantState();
	}

	static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Whether the intent opens the app wall with the key that the app's screens give it. */
	static boolean opensAppWall(Intent intent) {
		return AppWall.class.getName().equals(target(intent))
				&& ("$" + PACKAGE).equals(intent.getStringExtra("key"));
	}

	/** The text that a share chooser offers. */
	static String shared(Intent chooser) {
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private TestSupport() {
	}
}
