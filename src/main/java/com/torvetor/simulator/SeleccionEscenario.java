/*
 * Lets the user pick one of three scenes (canyon, mountains, desert) before starting Partida. All
 * three click handlers check the "primeraV" preference first. On the first tap ever, the handler
 * clears the flag and opens the StarsDialogo rating prompt instead of choosing a scene. On later
 * taps, it stores the chosen background drawable under "scene" in the received extras, shows that
 * scene's preview and fades out the other two rows. The end of the fade-out animation launches
 * Partida with those extras and closes this screen, so fadeOut's listener must be set in onCreate
 * before any row is tapped.
 */
package com.torvetor.simulator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class SeleccionEscenario extends Activity {

	private ImageView shot_canyon;
	private ImageView shot_mountains;
	private ImageView shot_desert;
	private Animation fadeOut;
	private LinearLayout canyon;
	private LinearLayout mountains;
	private LinearLayout desert;
	/**
	 * Intent for Partida, built once in onCreate and started only from the fade-out listener.
	 */
	private Intent i;
	/**
	 * Extras from the launching intent; the scene handlers call putInt on it and the fade-out
	 * listener forwards the whole bundle, so the launching intent must carry extras.
	 */
	private Bundle datos;
	private LinearLayout banner;
	
	// Ver si es la primera vez qeu abre la aplicacion
	SharedPreferences prefe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estilo_selector_escenario);
		
		 shot_canyon=(ImageView)findViewById(R.id.img_shot_canyon);
		 shot_mountains=(ImageView)findViewById(R.id.img_shot_mountains);
		 shot_desert=(ImageView)findViewById(R.id.img_shot_desert);
		 this.fadeOut = AnimationUtils.loadAnimation(this, R.anim.screenout);
		 canyon=(LinearLayout)findViewById(R.id.ly_canyon);
		 mountains=(LinearLayout)findViewById(R.id.ly_mountains);
		 desert=(LinearLayout)findViewById(R.id.ly_desert);
		 
		 prefe = PreferenceManager
					.getDefaultSharedPreferences(this);
		 
		 i=new Intent(this, Partida.class);
		 datos=getIntent().getExtras();
		 // Partida starts only when the fade-out ends, so the other rows visibly disappear first;
		 // finish() keeps this screen off the back stack.
		 this.fadeOut.setAnimationListener(new Animation.AnimationListener() {
				
				public void onAnimationStart(Animation animation) {
				}
				
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				public void onAnimationEnd(Animation animation) {
					i.putExtras(datos);
					startActivity(i);
					finish();		
				}
			});
		 banner = (LinearLayout) findViewById(R.id.hueco_banner_main);
		// se insertan los banners
		AnunciosNew.getInstance(this).banner(banner);
	}//Fin onCreate	
	
	public void canyon(View v){
		// A missing flag reads as true, so the very first tap on any row only clears the flag and
		// shows the rating prompt; the user must tap again to pick the scene. Mountains and desert
		// follow the same rule.
		if (prefe.getBoolean("primeraV", true)) {
			
			// No es la primera vez QUE EJECUTAMOS
			prefe.edit().putBoolean("primeraV", false).commit();
			
			Intent i = new Intent(this, StarsDialogo.class);
			startActivity(i);
		}else{
			
			// The drawable resource id itself is stored as the scene value, so whatever reads
			// "scene" can decode it directly as an image.
			datos.putInt("scene", R.drawable.canyon_background);
			showShot(shot_canyon);
			// The fade plays on the row, and setting INVISIBLE keeps the row hidden after the
			// animation finishes.
			desert.startAnimation(this.fadeOut);
			desert.setVisibility(View.INVISIBLE);
			mountains.startAnimation(this.fadeOut);
			mountains.setVisibility(View.INVISIBLE);
		}	
	}
	
	public void mountains(View v){
		if (prefe.getBoolean("primeraV", true)) {
			
			// No es la primera vez QUE EJECUTAMOS
			prefe.edit().putBoolean("primeraV", false).commit();
			
			Intent i = new Intent(this, StarsDialogo.class);
			startActivity(i);
		}else{
			
			datos.putInt("scene", R.drawable.mountains_background);
			showShot(shot_mountains);
			canyon.startAnimation(this.fadeOut);
			canyon.setVisibility(View.INVISIBLE);
			desert.startAnimation(this.fadeOut);
			desert.setVisibility(View.INVISIBLE);
		}			
	}
	
	public void desert(View v){
		if (prefe.getBoolean("primeraV", true)) {
			
			// No es la primera vez QUE EJECUTAMOS
			prefe.edit().putBoolean("primeraV", false).commit();
			
			Intent i = new Intent(this, StarsDialogo.class);
			startActivity(i);
		}else{
			
			datos.putInt("scene", R.drawable.desert_background);
			showShot(shot_desert);
			canyon.startAnimation(this.fadeOut);
			canyon.setVisibility(View.INVISIBLE);
			mountains.startAnimation(this.fadeOut);
			mountains.setVisibility(View.INVISIBLE);
		}		
	}
	
	
	/* MUESTRA LA IMAGEN SELECCIONADA */
	private void showShot(ImageView iv){
		// All three previews are hidden first, so only the one passed in stays visible whatever
		// was shown before.
		this.shot_canyon.setVisibility(View.INVISIBLE);
		this.shot_desert.setVisibility(View.INVISIBLE);
		this.shot_mountains.setVisibility(View.INVISIBLE);
		iv.setVisibility(View.VISIBLE);
	}
	
	/* FUNCIONES ANALYTICS ------------------------------------------------- */
    @Override
	protected void onStart() {
	    super.onStart();
	    // Reports this screen to the analytics tracker; the start call here and the stop call in
	    // onStop must stay paired.
	    EasyTracker.getInstance(this).activityStart(this);
	}
    
    @Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
    /* ---------------------------------------------------------------------*/
	
}//fin activity
