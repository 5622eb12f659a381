/*
 * Checks DialogStoreAdapter's rows, built from parallel arrays of coin labels and prices. The
 * fourth constructor argument decides whether the first row hides its buy button and price.
 */
package com.norvoto.apps.android.guessidiom.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.norvoto.apps.android.guessidiom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogStoreAdapterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String[] coins = { "免费金币", "300金币", "700金币" };
	private final String[] money = { "0元", "3元", "5元" };

	@Test
	public void firstRowHidesItsPriceWhileTheWallIsOn() {
		// With "1", row 0 has its buy button and price set INVISIBLE, while row 1 stays VISIBLE
		// and shows "3元".
		DialogStoreAdapter adapter = new DialogStoreAdapter(app, coins, money, "1");
		assertEquals(3, adapter.getCount());
		View free = adapter.getView(0, null, null);
		assertEquals("免费金币", ((TextView) free.findViewById(R.id.store_coin_number)).getText().toString());
		assertEquals(View.INVISIBLE, free.findViewById(R.id.store_buy).getVisibility());
		assertEquals(View.INVISIBLE, free.findViewById(R.id.store_money).getVisibility());
		View paid = adapter.getView(1, null, null);
		assertEquals(View.VISIBLE, paid.findViewById(R.id.store_buy).getVisibility());
		assertEquals("3元", ((TextView) paid.findViewById(R.id.store_money)).getText().toString());

		// The row built under "1" is passed back as the recycled view, so this checks that its
		// hidden parts become visible again under "0".
		adapter = new DialogStoreAdapter(app, coins, money, "0");
		View row = adapter.getView(0, free, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.store_buy).getVisibility());
		assertEquals("0元", ((TextView) row.findViewById(R.id.store_money)).getText().toString());
	}
}
