/*
 * Stand-in for Google's ads SDK (com.google.android.gms.ads), which no registry here serves.
 * It shows no ad: loadAd reports onAdLoaded later on the main thread, as the real SDK does, or
 * onAdFailedToLoad when there is no network, and show() reports the ad closed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private static final int ERROR_CODE_NETWORK_ERROR = 2;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		main.post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo network = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				loaded = network != null && network.isConnected();
				if (listener == null)
					return;
				if (loaded)
					listener.onAdLoaded();
				else
					listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
