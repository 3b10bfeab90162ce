// Stand-in for the billing SDK's entry: no billing service can be reached here, so every order
// is answered unpaid and the listener never hears of a finished payment.
package com.Unity.IAP;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class GamePurchase {
	private static final GamePurchase instance = new GamePurchase();
	private Context context;
	private IPurchase listener;

	public static GamePurchase Instance() {
		return instance;
	}

	public void RegisterContext(Context context) {
		this.context = context;
	}

	public void Init(IPurchase listener) {
		this.listener = listener;
	}

	public void order(int orderType) {
		Log.i("GamePurchase", "order " + orderType + " not paid: no billing service");
		Toast.makeText(context, "Payment failed", Toast.LENGTH_SHORT).show();
	}

	public void onPause() {}
	public void onResume() {}
	public void onDestroy() {}
}
