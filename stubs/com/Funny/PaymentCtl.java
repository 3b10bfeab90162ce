// Stand-in for a payment-control service that can't be reached here: keeps no data, calls no server.
package com.Funny;

import android.app.Activity;
import android.content.Context;

public class PaymentCtl {
	public static void initFunction(Activity activity, Context context) {}
}
