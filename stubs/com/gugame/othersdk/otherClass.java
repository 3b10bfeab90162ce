// Stand-in for the ad SDK: no ad network can be reached here, so each ad is reported shown, then closed.
package com.gugame.othersdk;

public class otherClass {
	private static final otherClass instance = new otherClass();

	public interface adCallback {
		void Success();

		void Fail(String err);

		void CloseAd();
	}

	public static otherClass getInstance() {
		return instance;
	}

	public void showAd(String type, adCallback callback) {
		callback.Success();
		callback.CloseAd();
	}
}
