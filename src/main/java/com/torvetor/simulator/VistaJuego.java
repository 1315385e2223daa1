/*
 * Draws a shooting range on a SurfaceView: a scaled background, five bottles and the bullet holes
 * left so far. The constructor picks a weapon and its shot sound from the "weapon_resource" extra.
 * The surface callback records the surface size and derives every layout value from it, so Draw
 * and touch handling depend on surfaceChanged having run. Touches go through shotFactory, which
 * enforces the weapon's fire interval, creates one or several shots, keeps misses as holes and
 * plays a fresh MediaPlayer per shot. comenzar and finalizar start and stop a HebraJuego built
 * with this view, and destruir frees the background.
 */
package com.torvetor.simulator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvito.weaponsimulator.pojo.Arma;
import com.obvito.weaponsimulator.pojo.Botella;
import com.obvito.weaponsimulator.pojo.Disparo;

import java.util.ArrayList;

/**
 * Gestiona el dibujado en el lienzo. CONTROLA DISPAROS Y ALCANCES DE DISPAROS
 */
public class VistaJuego extends SurfaceView implements
		MediaPlayer.OnCompletionListener {

	/**
	 * Full-size bottle images; Draw scales each one to the surface width before wrapping it in a
	 * Botella.
	 */
	private Bitmap botella1Bmp;
	private Bitmap botella2Bmp;
	private Bitmap botella3Bmp;
	private Bitmap botella4Bmp;
	private Bitmap botella5Bmp;
	private Bitmap disparoBmp;
	// ---------------------------------------------------------------
	private SurfaceHolder contenedorSuperficie;
	// ---------------------------------------------------------------
	private int alto;
	/**
	 * Surface width, set in surfaceChanged and zero until then; escala and posAncho derive from
	 * it.
	 */
	private int ancho;
	/**
	 * Line, at 59% of the surface height, that bottles 1, 3 and 5 stand on: each bottle's top is
	 * this value minus its scaled height.
	 */
	private int alturaBarra;

	private Bitmap fondo;
	/**
	 * A sixth of the surface width; bottle n sits at n times this value, so the five bottles span
	 * 1/6 to 5/6 of the width, e.g. 320 to 1600 on a 1920-wide surface.
	 */
	private int posAncho;
	private Botella botella1, botella2, botella3, botella4, botella5;
	/**
	 * Shots that hit no bottle, redrawn as holes every frame; shotFactory bounds the list by
	 * dropping the oldest entry.
	 */
	private ArrayList<Disparo> disparos = new ArrayList<Disparo>();
	private HebraJuego hebraJuego = null;
	
	private Arma arma;
	private Context ctx;
	private Bundle data;
	private int shotSound_resource;
	private MediaPlayer shotSoundRepeat = null;
	/**
	 * Time in ms of the last accepted shot, compared against the weapon's ratio to limit the fire
	 * rate.
	 */
	private long ultimoDisparo = 0;
	private long tActual = System.currentTimeMillis();
	/**
	 * Vertical split at half the surface height: a shot at or above it passes false as the
	 * trigger's last argument, and a shot below it passes true.
	 */
	private int areaDisparo;
	

	public int getAlto() {
		return alto;		
	}

	public void setAlto(int alto) {
		this.alto = alto;
	}

	public int getAncho() {
		return ancho;
	}

	public void setAncho(int ancho) {
		this.ancho = ancho;
	}

	public int getAlturaBarra() {
		return alturaBarra;
	}

	public void setAlturaBarra(int alturaBarra) {
		this.alturaBarra = alturaBarra;
	}

	/**
	 * Registers the surface callback and decodes the images; all fields that depend on size stay
	 * zero until surfaceChanged runs.
	 */
	public VistaJuego(Context context, Bundle b) {
		super(context);
		ctx = context;
		contenedorSuperficie = getHolder();
		GestorSuperficie gestor = new GestorSuperficie();
		contenedorSuperficie.addCallback(gestor);

		data = b;

		botella1Bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.botella1_1);
		botella2Bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.botella2_1);
		botella3Bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.botella3_1);
		botella4Bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.botella4_1);
		botella5Bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.botella5_1);

		disparoBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.agujero);

		// "Construimos" el arma elegida en la configuracion
		
		switch (b.getInt("weapon_resource")) {
		// Each case matches the drawable id of the chosen weapon and sets its Arma parameters and
		// shot sound; an id that is not listed leaves arma null and the sound id zero.
		case R.drawable.uzi:
			
			arma = new Arma(2, 300, 50, 1200, disparoBmp, ancho, alto,
				true, 4);
			shotSound_resource = R.raw.uzi2;
			break;
		case R.drawable.m590:
			arma = new Arma(1, 600, 50, 1200, disparoBmp, ancho, alto,
					true, 10);
			shotSound_resource = R.raw.shotgun;
			break;
		case R.drawable.bm82:
			arma = new Arma(2, 400, 50, 1200, disparoBmp, ancho, alto);
			shotSound_resource = R.raw.barrett_m82_a1_ringtone;
			break;
		case R.drawable.tsubmachinegun:
			arma = new Arma(2, 50, 50, 1200, disparoBmp, ancho, alto);
			shotSound_resource = R.raw.ppk_ringtone;
			break;
		case R.drawable.car15:
			arma = new Arma(4, 400, 50, 1200, disparoBmp, ancho, alto,
				true, 3);
			shotSound_resource = R.raw.m16;
			break;
		case R.drawable.r700:
			arma = new Arma(5, 1000, 50, 1200, disparoBmp, ancho, alto);
			shotSound_resource = R.raw.t_svd_shot;
			break;
		case R.drawable.magnumrevolver:
			arma = new Arma(2, 300, 50, 1200, disparoBmp, ancho, alto);
			shotSound_resource = R.raw.maggnum;
			break;
		case R.drawable.m1911:
			arma = new Arma(2, 300, 50, 1200, disparoBmp, ancho, alto);
			shotSound_resource = R.raw.m1911_ringtone;
			break;
		case R.drawable.ak74u:
			arma = new Arma(2, 90, 50, 1200, disparoBmp, ancho, alto);
			shotSound_resource = R.raw.ak102_ringtone;
			break;
		case R.drawable.spx3000:
			arma = new Arma(2, 110, 50, 1200, disparoBmp, ancho, alto);
			shotSound_resource = R.raw.colt_detective_spl_ringtone;
			break;
		default:
			break;
		}
	}// Fin constructor

	/**
	 * The background and bottles are built lazily on the first frame because they need the surface
	 * size. After that, each frame only paints black, then the background, the five bottles and
	 * every stored hole.
	 */
	protected void Draw(Canvas canvas) {

		canvas.drawColor(Color.BLACK);
		
		if (fondo == null) {
			fondo = BitmapFactory.decodeResource(getResources(),
					data.getInt("scene"));
			// Stretches the background to exactly the surface size, ignoring its aspect ratio.
			fondo = Bitmap.createScaledBitmap(fondo, ancho, alto, false);
		}

		if (botella1 == null) {
			// At 1920x1080, posAncho is 320 and alturaBarra is 637, so bottle 1 sits at x 320 with
			// its top at 637 minus its scaled height.
			botella1 = new Botella(this, redimensionarBotella(botella1Bmp),
					posAncho, alturaBarra - escala(botella1Bmp)[1]);
		}
		// Bottles 2 and 4 stand on 60% of the height instead, 648 px at 1080 high, slightly lower
		// than the others.
		if (botella2 == null) {
			botella2 = new Botella(this, redimensionarBotella(botella2Bmp),
					posAncho * 2, alto * 60 / 100 - escala(botella2Bmp)[1]);
		}
		if (botella3 == null) {
			botella3 = new Botella(this, redimensionarBotella(botella3Bmp),
					posAncho * 3, alturaBarra - escala(botella3Bmp)[1]);
		}
		if (botella4 == null) {
			botella4 = new Botella(this, redimensionarBotella(botella4Bmp),
					posAncho * 4, alto * 60 / 100 - escala(botella4Bmp)[1]);
		}
		if (botella5 == null) {
			botella5 = new Botella(this, redimensionarBotella(botella5Bmp),
					posAncho * 5, alturaBarra - escala(botella5Bmp)[1]);
		}

		canvas.drawBitmap(fondo, 0, 0, null);

		botella1.dibujar(canvas);

		botella2.dibujar(canvas);

		botella3.dibujar(canvas);

		botella4.dibujar(canvas);

		botella5.dibujar(canvas);

		// Holes are drawn after the bottles, so they appear on top.
		for (int i = 0; i< disparos.size(); i++)
			disparos.get(i).dibujar(canvas);

	}// Fin draw

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int puntos = event.getPointerCount();

		for (int i = 0; puntos > i; i++) {
			int accion = event.getActionMasked();
			float x = event.getX();
			float y = event.getY();
			event.getPointerId(i);
			// Down and move events both try to fire; the shared fire-interval check in shotFactory
			// decides whether a shot actually happens.
			switch (accion) {
			case MotionEvent.ACTION_DOWN:
				// Locking on the holder serialises changes to disparos and the bottles with any
				// other code that synchronises on the same holder.
				synchronized (getHolder()) {					
					shotFactory((int)x,(int)y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				synchronized (getHolder()) {					
					shotFactory((int)x,(int)y);
				}
			}
		}
		// Returning true consumes the gesture, so move events keep arriving after the down event.
		return true;
	}// Fin onTouchEvent
	
	/**
	 * The target width is 140/1920 of the surface width, and the height keeps the bitmap's aspect
	 * ratio. On a 1920-wide surface a 200x500 bitmap becomes 140x350. On a 1280-wide surface it
	 * becomes 93x232, because integer division truncates 93.3 and 232.5.
	 */
	private int[] escala(Bitmap bmp) {
		// Elige el factor de ecalado
		int nuevoAncho = this.ancho * 140 / 1920;
		int nuevoAlto = (bmp.getHeight() * nuevoAncho) / bmp.getWidth();
		return new int[] { nuevoAncho, nuevoAlto };
	}

	/**
	 * Used both for the initial bottles and for each broken-state image, so every bottle image
	 * shares the same width.
	 */
	public Bitmap redimensionarBotella(Bitmap bmp) {
		int[] nuevo = escala(bmp);
		return Bitmap.createScaledBitmap(bmp, nuevo[0], nuevo[1], false);
	}

	/**
	 * Fires only when more than arma.getRatio() ms have passed since the last accepted shot. With
	 * a ratio of 300, a touch 250 ms after the previous shot does nothing, while one at 310 ms
	 * fires.
	 */
	private void shotFactory(int x1, int y1) {
		// Lanza un nuevo disparo, y se comprueba colisión.
		if ((System.currentTimeMillis() - ultimoDisparo) > arma
				.getRatio()) {
			// Once the list holds more than 60 holes, the oldest one is dropped before the new
			// shots are added.
			if (disparos.size() > 60)
				disparos.remove(0);
			// A single shot becomes a hole only when comprobarTocados finds no bottle hit. A
			// spread from gatilloEscopeta is checked pellet by pellet, so some pellets can break
			// bottles while others leave holes.
			if(!arma.isShotgun()){
             Disparo dis = arma.gatillo(x1, y1, System.currentTimeMillis(),
					y1 <= areaDisparo ? false : true);
				if (!comprobarTocados(dis))
					disparos.add(dis);
			}else{
				ArrayList<Disparo> dd = arma.gatilloEscopeta(x1,y1,System.currentTimeMillis(),y1 <= areaDisparo ? false : true);
				for(int l=0; l<dd.size(); l++)
					if (!comprobarTocados(dd.get(l)))
						disparos.add(dd.get(l));			
			}
			// Sonido
			MediaPlayer shotSound = MediaPlayer
					.create(ctx, shotSound_resource);

			// Each shot gets its own MediaPlayer, which lets sounds overlap; onCompletion releases
			// each player when it finishes.
			shotSound.setOnCompletionListener(this);
			shotSound.start();

			// The next fire interval counts from this moment, taken after the sound has started.
			ultimoDisparo = System.currentTimeMillis();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Releases the player created for one shot; it is not reused afterwards.
		mp.release();
	}

	/**
	 * Checks bottles 1 to 5 in order and stops at the first one the shot reaches that still has
	 * lives, so one shot breaks at most one bottle. A bottle at zero lives is skipped, letting the
	 * shot reach later bottles or become a hole.
	 */
	private boolean comprobarTocados(Disparo d) {
		boolean acertado = false;
		if (botella1.alcanzado(d) && 0 < botella1.getVidas()) {
			botella1.isRota(true);

			acertado = true;

			// The image depends on getVidas as read after isRota(true): 1 selects the _2 image, 0
			// selects the _3 image, and any other count keeps the current one.
			if (botella1.getVidas() == 1) {
				// Segunda rotura
				botella1.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella1_2)));
			} else if (botella1.getVidas() == 0 ) {
				botella1.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella1_3)));
			}
			// Re-anchors the bottom to alturaBarra because a new image with a different aspect
			// ratio scales to a different height.
			botella1.setEjeY(alturaBarra - escala(botella1.getBmp())[1]);
		} else if (botella2.alcanzado(d) && 0 < botella2.getVidas()) {
			botella2.isRota(true);

			acertado = true;

			if (botella2.getVidas() == 1) {
				// Segunda rotura
				botella2.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella2_2)));
			} else if (botella2.getVidas() == 0 ) {
				botella2.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella2_3)));
			}
			// Bottles 2 and 4 are re-anchored at 60% of the height, matching where Draw placed
			// them.
			botella2.setEjeY(alto * 60 / 100 - escala(botella2.getBmp())[1]);
		} else if (botella3.alcanzado(d) && 0 < botella3.getVidas()) {
			botella3.isRota(true);

			acertado = true;

			if (botella3.getVidas() == 1) {
				// Segunda rotura
				botella3.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella3_2)));
			} else if (botella3.getVidas() == 0 ) {
				botella3.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella3_3)));
			}
			botella3.setEjeY(alturaBarra - escala(botella3.getBmp())[1]);
		} else if (botella4.alcanzado(d) && 0 < botella4.getVidas()) {
			botella4.isRota(true);

			acertado = true;

			if (botella4.getVidas() == 1) {
				// Segunda rotura
				botella4.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella4_2)));
			} else if (botella4.getVidas() == 0 ) {
				botella4.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella4_3)));
			}
			botella4.setEjeY(alto * 60 / 100 - escala(botella4.getBmp())[1]);
		} else if (botella5.alcanzado(d) && 0 < botella5.getVidas()) {
			botella5.isRota(true);

			acertado = true;

			if (botella5.getVidas() == 1) {
				// Segunda rotura
				botella5.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella5_2)));
			} else if (botella5.getVidas() == 0 ) {
				botella5.setBmp(redimensionarBotella(BitmapFactory
						.decodeResource(getResources(), R.drawable.botella5_3)));
			}
			botella5.setEjeY(alturaBarra - escala(botella5.getBmp())[1]);
		}

		return acertado;
	}

	/**
	 * Only surfaceChanged does any work: it stores the surface size and derives the layout fields
	 * from it.
	 */
	private class GestorSuperficie implements SurfaceHolder.Callback {

		@SuppressLint("WrongCall")
		public void surfaceCreated(SurfaceHolder holder) {
		}// Fin surfaceCreated

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
			alto = height;
			ancho = width;
			// At 1920x1080 this gives alturaBarra 637, posAncho 320 and areaDisparo 540.
			alturaBarra = alto * 59 / 100;
			posAncho = ancho / 6;
			// Mitad de la pantalla: por debajo cambia el tipo de disparo
			areaDisparo = (alto * 50)/100;
			
		}// Fin surfaceCanged

		public void surfaceDestroyed(SurfaceHolder holder) {
		}// Fin surfaceDestroyed

	}// Fin clase

	/**
	 * Clears the running flag, then waits for the thread to end, retrying the join after any
	 * interrupt, so it returns only once the thread has stopped. comenzar must have run first,
	 * because hebraJuego is null otherwise.
	 */
	public void finalizar() {
		boolean retry = true;
		hebraJuego.setFuncionando(false);

		while (retry) {
			try {
				hebraJuego.join();
				retry = false;
			} catch (InterruptedException e) {

			}

		}
		if (retry == false)
			hebraJuego = null;

	}// Fin finalizar

	/**
	 * True from comenzar until finalizar completes, since the thread reference is nulled when it
	 * stops.
	 */
	public boolean isRun() {
		return hebraJuego != null;
	}// Fin isRun

	/**
	 * Each call builds a new thread, and the flag is set before start so it is already true when
	 * the thread begins.
	 */
	public void comenzar() {
		hebraJuego = new HebraJuego(this);
		hebraJuego.setFuncionando(true);
		hebraJuego.start();
	}// Fin comenzar

	/**
	 * Recycles and nulls the background so that the next Draw decodes and scales it again; a Draw
	 * must have created fondo before this is called.
	 */
	public void destruir() {
		// Libera el bitmap del fondo

		fondo.recycle();

		fondo = null;

	}// fin destrucción

}// Fin clase
