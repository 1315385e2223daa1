/*
 * Robolectric tests that start MainActivity through launch(). launch() builds the activity and
 * steps the main looper until its loading dialog closes. The tests then check what the screen and
 * the app did: the pulsing start button, the banner slot holding an AdView, two reminder alarms
 * and one broadcast, the dialog closing without a network, the start button's navigation and the
 * exit confirmation. Frames stay paused in every test, so only launch() and explicit idles move
 * time forward.
 */
package com.torvetor.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void pauseFrames() {
		// The start button's two animations restart each other forever.
		ShadowChoreographer.setPaused(true);
	}

	/** Starts MainActivity as the launcher does and steps frames until its loading dialog closes. */
	static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each pass advances 16 ms of looper time. The cap of 300 passes (4.8 s) returns the
		// activity even if the dialog never closes, which leaves the failure to the callers'
		// asserts.
		for (int i = 0; i < 300 && activity.pDialog.isShowing(); i++)
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		return activity;
	}

	@Test
	public void launchPulsesStartShowsBannerAndSchedulesRemindersOnlyOnce() {
		MainActivity activity = launch();
		assertFalse(activity.pDialog.isShowing());
		assertNotNull(activity.findViewById(R.id.ibtn_start).getAnimation());
		LinearLayout banner = activity.findViewById(R.id.hueco_banner_main);
		assertTrue(banner.getChildAt(0) instanceof AdView);

		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE);
		// After the first launch in this application, two alarms and a single broadcast are
		// expected.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

		// A second launch in the same application must not send the broadcast again, so the count
		// stays at 1.
		launch();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void launchWithoutNetworkStillClosesLoadingDialog() throws Exception {
		// Clears AnunciosNew's static instance field through reflection, so this launch cannot
		// reuse an object built by an earlier one in the same JVM.
		java.lang.reflect.Field shared = AnunciosNew.class.getDeclaredField("instance");
		shared.setAccessible(true);
		shared.set(null, null);
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, InterstitialAd.loadAd reports onAdFailedToLoad instead of
		// onAdLoaded, and the loading dialog must still close.
		shadowOf(network).setActiveNetworkInfo(null);
		assertFalse(launch().pDialog.isShowing());
	}

	@Test
	public void startButtonOpensWeaponPicker() {
		MainActivity activity = launch();
		activity.findViewById(R.id.ibtn_start).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SeleccionArma.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backAsksToExitAndOnlyYesFinishes() {
		MainActivity activity = launch();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit?", shadowOf(dialog).getMessage());
		// "No" dismisses the dialog. The 100 ms idle lets posted dismissal work run before the
		// checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// Only the positive button finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(activity.isFinishing());
	}
}
