// Stand-in for the billing SDK's listener, which the Activity implements.
package com.Unity.IAP;

public interface IPurchase {
	void OnInitFinish(int code);

	void onBillingFinish(int code, String payCode, String tradeId);
}
