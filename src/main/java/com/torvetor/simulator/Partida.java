package com.torvetor.simulator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.google.analytics.tracking.android.EasyTracker;

public class Partida extends Activity {
	private VistaJuego vj;
	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching Intent's extras are passed straight to the game view.
		vj = new VistaJuego(this, this.getIntent().getExtras());
		setContentView(vj);
		AnunciosNew.getInstance(this).showInterstitial();
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on, at least dimmed, while this activity is shown. It is acquired in
        // onResume and released in onPause.
        this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts drawing on every resume. The matching finalizar in onPause stops it while hidden.
		if (vj != null)
			
			vj.comenzar();
		this.mWakeLock.acquire();

	}

	@Override
	protected void onPause() {
		vj.finalizar();
		this.mWakeLock.release();
		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumido = false;
		// Back is consumed here without calling super. The view is torn down before onBackPressed
		// returns to the weapon picker, so that drawing stops first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			vj.destruir();
			vj.destroyDrawingCache();
			onBackPressed();
			consumido = true;
			
		} else {
			consumido = super.onKeyDown(keyCode, event);
		}
		return consumido;
	}
	
	@Override
	protected void onDestroy() {
	super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, SeleccionArma.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
	
	//Metodos para Google analytics
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();

		  EasyTracker.getInstance(this).activityStop(this);
	}


}
