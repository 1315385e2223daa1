package com.torvetor.simulator;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

/**
 * Render loop. It repeatedly locks the view's surface, draws one frame and posts it until
 * setFuncionando(false).
 */
public class HebraJuego extends Thread {
	private static final long FPS = 60; // fotogramas por segundo
	private volatile boolean funcionando = false;
	private VistaJuego vista; // referencia a la vista del juego

	public HebraJuego(VistaJuego vj) {
		vista = vj;

	}

	public void setFuncionando(boolean f) {
		funcionando = f;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		// The frame budget is 1000 / FPS ms. Any frame that takes longer falls to the fixed 10 ms
		// sleep below.
		long ticksPS = 1000 / FPS;
		while (funcionando) {
			Canvas canvas = null;
			long inicio = System.currentTimeMillis();
			try {
				canvas = vista.getHolder().lockCanvas();
				if (canvas != null)
					synchronized (vista.getHolder()) {
						vista.Draw(canvas);

					}
			
			} finally {
				// Unlock only when the lock worked. Posting a null canvas would throw.
				if (canvas != null)
					vista.getHolder().unlockCanvasAndPost(canvas);
			}
			long tiempoEspera = ticksPS - (System.currentTimeMillis() - inicio);
			try {
				if (tiempoEspera > 0) {
					sleep(tiempoEspera);
				} else {
					sleep(10);
				}
			} catch (InterruptedException ex) {
			}

		}
	}
}
