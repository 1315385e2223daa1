/*
 * Shares one ad helper across activities: getInstance creates it on the first call and afterwards
 * only swaps in the newest Context, which later banner calls use. Construction starts loading an
 * interstitial at once, and its listener sets isLoaded or isFailed so other threads can poll them.
 * After an interstitial closes the listener requests another one, so showInterstitial can be
 * called again and again and shows nothing while none is ready.
 */
package com.torvetor.simulator;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AnunciosNew {
	private static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String BANNER_ID = "ca-app-pub-0000000000000000/1111111111";

	private static AnunciosNew instance;
	private Context m_Context;
	private InterstitialAd interstitialAd;
	/**
	 * Written from the ad listener and read by MainActivity's polling background task, so volatile
	 * makes each read see the latest write.
	 */
	private volatile boolean isLoaded;
	private volatile boolean isFailed;

	public static AnunciosNew getInstance(Context context) {
		if (instance == null) {
			instance = new AnunciosNew(context);
		} else
			instance.m_Context = context;

		return instance;
	}

	private AnunciosNew(Context context) {
		m_Context = context;
		generateInterstitial();
	}

	public void banner(LinearLayout layout) {

		AdView adView = new AdView(m_Context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(BANNER_ID);
		layout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	private void generateInterstitial() {
		isLoaded = false;
		interstitialAd = new InterstitialAd(m_Context);
		interstitialAd.setAdUnitId(INTERSTITIAL_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				AdRequest adRequest = new AdRequest.Builder().build();
				// Reloading on close keeps an ad ready for the next showInterstitial; isLoaded
				// stays true from the first load and is not reset here.
				interstitialAd.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Nothing in this class clears isFailed, so after any failure pollers stop waiting
				// for good.
				isFailed = true;
			}

			@Override
			public void onAdLoaded() {
				isLoaded = true;
			}

		});
	}

	public boolean isLoaded() {

		return isLoaded;
	}

	public boolean isFailed() {

		return isFailed;
	}

	public void showInterstitial() {
		// Checks the SDK's own loaded state rather than the isLoaded flag, so nothing is shown
		// while a reload is still pending.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();

		}
	}
}
