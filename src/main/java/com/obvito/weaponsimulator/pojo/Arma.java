/*
 * Models a weapon's firing spread: each trigger call turns a touch point into one Disparo, or one
 * per pellet for a shotgun, placed at a random offset that widens as acuracy falls below
 * MAX_ACURACY. Both trigger methods share the single Random and the posAcuracy half-width, and
 * every Disparo they create gets the stored bitmap. The remaining fields are plain values set
 * through the constructors and setters.
 */
package com.obvito.weaponsimulator.pojo;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Random;

public class Arma {
	private int acuracy;
	private int ratio;
	private int cargador;
	private int tiempoCarga;
	/**
	 * Upper bound for acuracy; posAcuracy turns each step below it into 11 pixels of spread.
	 */
	private static final int MAX_ACURACY = 6;
	private Bitmap disparoBmp;
	private Random rd;
	private int anchoPantalla;
	private int altoPantalla;
	private int perdigones;
	private boolean isShotgun = false;

	public Arma() {

	}

	public Arma(int acuracy, int ratio, int cargador, int tiempoCarga,
			Bitmap disparoBmp, int anchoPantalla, int altoPantalla) {
		this.acuracy = acuracy;
		this.ratio = ratio;
		this.cargador = cargador;
		this.tiempoCarga = tiempoCarga;
		this.disparoBmp = disparoBmp;
		this.anchoPantalla = anchoPantalla;
		this.altoPantalla = altoPantalla;
		this.rd = new Random();

	}

	public Arma(int acuracy, int ratio, int cargador, int tiempoCarga,
			Bitmap disparoBmp, int anchoPantalla, int altoPantalla,
			boolean isShotgun, int perdigones) {
		this.acuracy = acuracy;
		this.ratio = ratio;
		this.cargador = cargador;
		this.tiempoCarga = tiempoCarga;
		this.disparoBmp = disparoBmp;
		this.anchoPantalla = anchoPantalla;
		this.altoPantalla = altoPantalla;
		this.isShotgun = isShotgun;
		this.perdigones = perdigones;
		this.rd = new Random();

	}

	public int getAcuracy() {
		return acuracy;
	}

	public void setAcuracy(int acuracy) {
		this.acuracy = acuracy;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public int getTiempoCarga() {
		return tiempoCarga;
	}

	public void setTiempoCarga(int tiempoCarga) {
		this.tiempoCarga = tiempoCarga;
	}

	public int getCargador() {
		return cargador;
	}

	public void setCargador(int cargador) {
		this.cargador = cargador;
	}

	private int posAcuracy() {
		// Half-width of the spread, for example acuracy 3 gives (6 - 3) * 11 = 33; acuracy must
		// stay below 6, since 6 gives zero and more gives a negative width, which aleatorio cannot
		// take.
		return (MAX_ACURACY - acuracy) * 11;
	}

	public Disparo gatillo(int touchX, int touchY, long tiempoCreacion,
			boolean visualizar) {

		// Each axis gets its own offset, so with a half-width of 33 the shot lands between touch -
		// 33 and touch + 32 on both x and y.
		return new Disparo(disparoBmp, aleatorio(-posAcuracy(), posAcuracy())
				+ touchX, aleatorio(-posAcuracy(), posAcuracy()) + touchY,
				tiempoCreacion, visualizar);
	}

	/**
	 * Makes one Disparo per pellet, perdigones in all, sharing one creation time. A count of zero
	 * or less gives an empty list.
	 */
	public ArrayList<Disparo> gatilloEscopeta(int touchX, int touchY,
			long tiempoCreacion, boolean visualizar) {
		ArrayList<Disparo> dEscopeta = new ArrayList<Disparo>();
		for (int i = 0; i < perdigones; i++) {
			// Pellets shift 10 to the right and their vertical range reaches 10 further down: with
			// half-width 33, x falls in touchX - 23 to touchX + 42 and y in touchY - 33 to touchY
			// + 42.
			dEscopeta.add(new Disparo(
					disparoBmp,
					aleatorio(-posAcuracy(), posAcuracy()) + touchX + 10,
					aleatorio(-posAcuracy(), posAcuracy() + 10) + touchY,
					tiempoCreacion, visualizar));

		}

		return dEscopeta;
	}

	public boolean isShotgun() {
		return isShotgun;
	}

	public void setShotgun(boolean isShotgun) {
		this.isShotgun = isShotgun;
	}

	private int aleatorio(int min, int max) {

		// nextInt excludes its bound, so the result runs from min to max - 1, and it throws when
		// max - min is not positive.
		return rd.nextInt(max - min) + min;
	}
}
