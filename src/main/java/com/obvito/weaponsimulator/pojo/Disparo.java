/*
 * Holds one shot's position, bitmap size and creation time, and draws the bitmap centred on that
 * position. Every constructor reads the bitmap's width and height at once, so the bitmap must not
 * be null. dibujar draws nothing while visualizar is false.
 */
package com.obvito.weaponsimulator.pojo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torvetor.simulator.VistaJuego;

public class Disparo {
	public int ejeX;
	public int ejeY;
	public int alto;
	public int ancho;
	public int direccionX;
	public int direccionY;
	public boolean visualizar = true;
	public long timepoCreacion;
	public int errorX = 1;
	public int errorY = 1;
	private Bitmap bmp;
	private VistaJuego vista;

	public Disparo(Bitmap bmp, int x, int y, long tiempoCreacion,
			boolean visualizar) {
		this.bmp = bmp;
		ancho = bmp.getWidth();
		alto = bmp.getHeight();
		this.timepoCreacion = tiempoCreacion;
		this.visualizar = visualizar;
		this.ejeX = x;
		this.ejeY = y;
	}
	public Disparo(VistaJuego vista, Bitmap bmp)	
	{
		this.vista = vista;
		this.bmp = bmp;
		ancho = bmp.getWidth();
		alto = bmp.getHeight();
	}

	public Disparo(VistaJuego vista, Bitmap bmp, int x, int y,
			long tiempoCreacion) {
		this.vista = vista;
		this.bmp = bmp;
		ancho = bmp.getWidth();
		alto = bmp.getHeight();
		this.timepoCreacion = tiempoCreacion;
		this.ejeX = x;
		this.ejeY = y;
	}

	public void dibujar(Canvas canvas) 
	{
		if (visualizar)
		{
			// Subtracting half the size centres the image, so a 20 by 20 bitmap at (100, 50) is
			// drawn from (90, 40).
			canvas.drawBitmap(bmp, ejeX - (ancho / 2),
					ejeY - (alto / 2), null);
		}
	}

}
