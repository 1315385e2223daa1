package com.obvito.weaponsimulator.pojo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torvetor.simulator.VistaJuego;

/**
 * One bottle on the shelf. (ejeX, ejeY) is the bitmap's top-left corner. It takes two hits to
 * break: each isRota(true) takes one of its lives.
 */
public class Botella {
	public int ejeX;
	public int ejeY;
	public int alto;
	public int ancho;
	private int vidas = 2;
	private Bitmap bmp;
	private VistaJuego vista;

	public Botella(VistaJuego vista, Bitmap bmp, int x, int y) {
		this.vista = vista;
		this.ejeX = x;
		this.ejeY = y;
		setBmp(bmp);
	}

	public void dibujar(Canvas canvas) {
		canvas.drawBitmap(bmp, ejeX, ejeY, null);
	}

	/**
	 * True when the shot's point lies inside the current bitmap.
	 */
	public boolean alcanzado(Disparo d) {
		return d.ejeX >= ejeX && d.ejeX < ejeX + ancho && d.ejeY >= ejeY
				&& d.ejeY < ejeY + alto;
	}

	public void isRota(boolean rota) {
		if (rota)
			vidas--;
	}

	public int getVidas() {
		return vidas;
	}

	public Bitmap getBmp() {
		return bmp;
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
		ancho = bmp.getWidth();
		alto = bmp.getHeight();
	}

	public void setEjeY(int ejeY) {
		this.ejeY = ejeY;
	}
}
