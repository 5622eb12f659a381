/*
 * Opens the store wall like StoreCancelListener but dismisses the dialog, so no cancel listener
 * runs.
 */
package com.norvoto.apps.android.guessidiom;

import android.content.DialogInterface;

class StoreDismissListener implements
		DialogInterface.OnClickListener {

	final GameActivity activity;

	StoreDismissListener(GameActivity input) {
		activity = input;
	}

	public void onClick(DialogInterface dialog, int id) {
		activity.showStore();
		dialog.dismiss();
	}

}
