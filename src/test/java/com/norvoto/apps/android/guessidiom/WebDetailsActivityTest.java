/*
 * Checks that WebDetailsActivity loads into its web view a mobile subject page built from the
 * "_id" extra.
 */
package com.norvoto.apps.android.guessidiom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDetailsActivityTest {

	@Test
	public void loadsThePageOfItsId() {
		Intent intent = new Intent().putExtra("_id", "1292052");
		WebDetailsActivity details = Robolectric.buildActivity(WebDetailsActivity.class, intent).setup().get();
		WebView page = details.findViewById(R.id.detail_webview);
		// Only the URL's ending is compared, so the host part of the address is not checked.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/subject/1292052/mobile"));
	}
}
