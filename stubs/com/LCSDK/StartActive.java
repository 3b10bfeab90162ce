// Stand-in for the event page of an operations service that can't be reached here.
package com.LCSDK;

import android.app.Activity;
import android.util.Log;

public class StartActive {
	public static void start(Activity activity) {
		Log.i("StartActive", "event page opens");
	}
}
