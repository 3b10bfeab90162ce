// Stand-in for an analytics service that can't be reached here: keeps no data, calls no server.
package com.Funny;

import android.content.Context;

public class UMeng_SDK {
	public static void init(Context context) {}
	public static void OnPause(Context context) {}
	public static void OnResume(Context context) {}
}
