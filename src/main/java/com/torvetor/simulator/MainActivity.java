/*
 * Runs the start screen: onCreate sets up the pulsing start button, schedules the reminder
 * notifications once, holds a progress dialog until the shared AnunciosNew interstitial has loaded
 * or failed, and places a banner. The start button fades out and in without end, each animation's
 * end starting the other. startGame opens SeleccionArma, and so does start_transition when it
 * ends, if it is started. Back shows an interstitial if one is ready and asks for confirmation
 * before finishing, and analytics tracking follows onStart and onStop.
 */
package com.torvetor.simulator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends Activity {
	private ImageButton ibtn_start;
	private LinearLayout ly_screen;
	private Animation start_transition;
	private Animation fadein;
	private Animation fadeout;
	/**
	 * Created in LoadInterstitial.onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog pDialog;
	private LinearLayout banner;
	private int contadorsalida = 0;
	private SharedPreferences preferencias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// init must run after setContentView because it looks up views from that layout.
		init();
		lanza_broadcast();
		// execute runs onPreExecute on this thread straight away, so the dialog is up before
		// onCreate goes on.
		new LoadInterstitial().execute();// Cargar anuncios intertitiales
		banner = (LinearLayout) findViewById(R.id.hueco_banner_main); // Cargar
																		// el
																		// banner
		AnunciosNew.getInstance(this).banner(banner);

	}

	// Avanzar a la pantalla de selección arma
	public void startGame(View v) {

		Intent i = new Intent(this, SeleccionArma.class);
		startActivity(i);

	}

	private void init() {
		ibtn_start = (ImageButton) findViewById(R.id.ibtn_start);
		ly_screen = (LinearLayout) findViewById(R.id.ly_screen);
		fadein = AnimationUtils.loadAnimation(this, R.anim.fadein_ibtn_start);
		fadeout = AnimationUtils
				.loadAnimation(this, R.anim.fadeout_ibtn_start);
		start_transition = AnimationUtils.loadAnimation(this,
				R.anim.start_transition);
		fadein.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Ending the fade-in starts the fade-out, and the fade-out listener does the
				// reverse, so the button pulses for as long as the activity lives.
				ibtn_start.startAnimation(fadeout);

			}
		});
		fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				ibtn_start.startAnimation(fadein);

			}
		});
		start_transition.setAnimationListener(new Animation.AnimationListener() {
			Intent i;

			@Override
			public void onAnimationStart(Animation animation) {
				// The Intent is built when the animation starts and used when it ends, so
				// onAnimationEnd relies on onAnimationStart having run first.
				i = new Intent(MainActivity.this, SeleccionArma.class);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(i);

			}
		});
		// Starting with fadeout sets off the endless fade cycle.
		ibtn_start.startAnimation(fadeout);

	}

	// Muestra un intersticial y pregunta al usuario si quiere salir
	@Override
	public void onBackPressed() {

		// Shows only if an interstitial is already loaded; the exit dialog appears either way.
		AnunciosNew.getInstance(this).showInterstitial();
		String descripcion = "Do you want to Exit?";
		String botonSi = "Yes";
		String botonNo = "No";
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.this);
		// Not cancellable, so the user must pick Yes or No instead of tapping outside or pressing
		// back.
		builder.setCancelable(false);
		builder.setMessage(descripcion);
		DialogInterface.OnClickListener dialogoClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Pulsó el si
				case DialogInterface.BUTTON_POSITIVE:
					// Yes finishes only this activity.
					finish();
					break;

				// Pulsó el no
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		builder.setPositiveButton(botonSi, dialogoClickListener);
		builder.setNegativeButton(botonNo, dialogoClickListener);

		builder.show();
	}

	/*
	 * Lanza una sola vez el broadcast que programa las notificaciones
	 * periódicas
	 */
	public void lanza_broadcast() {

		preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		// The default of true means the first launch sends the broadcast, and the flag is stored
		// as false before sending, so later launches skip it.
		boolean primeraVezBroadcast = preferencias.getBoolean(
				"primeraVezBroadcast", true);
		if (primeraVezBroadcast) {
			preferencias.edit().putBoolean("primeraVezBroadcast", false)
					.commit();
			// An explicit Intent, so it reaches only ReceiverBootCompleted, which sets the alarms
			// that later trigger ReceiverNotification.
			sendBroadcast(new Intent(this, ReceiverBootCompleted.class));
		}
	}

	// Espera a que se haya cargado el anuncio mostrando un diálogo de carga
	public class LoadInterstitial extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Polls on the background thread until the shared ad reports loaded or failed. There is
			// no timeout, so the non-cancellable dialog stays up until then.
			while (true) {
				// The volatile flags are re-read on every pass, so the loop ends as soon as the ad
				// listener sets either one.
				AnunciosNew anuncios = AnunciosNew.getInstance(MainActivity.this);
				if (anuncios.isLoaded() || anuncios.isFailed()) {
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread once the loop has ended and closes the dialog opened in
			// onPreExecute.
			pDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Makes sure the shared instance exists, and so that its interstitial has started
			// loading, before the background loop begins polling.
			AnunciosNew.getInstance(MainActivity.this);
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setIndeterminate(true);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

	}

	// Metodos para Google analytics
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so each visible period of the activity is tracked.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {

		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

}
