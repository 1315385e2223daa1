/*
 * Shows a rating prompt as a title-less activity that cannot be closed by touching outside it on
 * API 11 and up. Its text and button labels come from string resources, and the text uses a font
 * loaded from the "roboto.ttf" asset. "Rate" opens the app's store page and closes the prompt,
 * while "No" only closes it.
 */
package com.torvetor.simulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class StarsDialogo extends Activity implements OnClickListener {
	private TextView contenidoView;
	private Button rate;
	private Button no;
	private String contenido = "";
	private String botonRate = "";
	private String botonNo;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setFinishOnTouchOutside exists only from API 11, which is why there is a version check
		// and a NewApi suppression.
		if (Build.VERSION.SDK_INT >= 11){
			this.setFinishOnTouchOutside(false);
		}
		setContentView(R.layout.starsdialogo);
		
		contenido=getResources().getString(R.string.pregunta);
		botonRate=getResources().getString(R.string.rate);
		botonNo=getResources().getString(R.string.no);
		
		contenidoView=(TextView)findViewById(R.id.contenido);
		Typeface tipoFuenteABC = Typeface.createFromAsset(getAssets(), "roboto.ttf");
		contenidoView.setTypeface(tipoFuenteABC);
		rate=(Button)findViewById(R.id.btn_rate);
		no=(Button)findViewById(R.id.btn_no);
		
		contenidoView.setText(contenido);
		rate.setText(botonRate);
		no.setText(botonNo);
		
		rate.setOnClickListener(this);
		no.setOnClickListener(this);		
	}
	
	/**
	 * Skipping super.onKeyDown and returning false leaves key presses without the activity's
	 * default handling, so the buttons are the intended way out.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evento) {
		// BLOQUEAR TECLAS - No hacemos nada al detectarlas.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rate:
			lanza_rate();
			break;
		case R.id.btn_no:
			this.finish();
			break;
		}
	}
	
	/**
	 * Opens the store details page through a market: URI. If no app can handle it, the exception
	 * is swallowed, and the prompt finishes either way.
	 */
	public void lanza_rate(){
		Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="
				+ "com.torvetor.simulator"));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			// No app store is installed: the dialog just closes.
		}
		finish();
	}

}
