/*
 * Robolectric tests of the shooting screen. start launches Partida with the extras the scene
 * picker sends, and view sizes its VistaJuego surface to 1920x1080. frame draws one frame onto a
 * shadow canvas whose description lists each drawn bitmap with its size and position, and touch
 * fires at a point. Sounds are counted through ShadowMediaPlayer's info provider. The last two
 * tests check Arma's scatter and Botella's hit box directly.
 */
package com.torvetor.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obvito.weaponsimulator.pojo.Arma;
import com.obvito.weaponsimulator.pojo.Botella;
import com.obvito.weaponsimulator.pojo.Disparo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PartidaTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private int sounds;

	@Before
	public void countSounds() {
		// The provider is asked for info on each data source a MediaPlayer is given, so sounds
		// counts sources loaded. Each source reports a 150 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds++;
			return new ShadowMediaPlayer.MediaInfo(150, 0);
		});
	}

	/** Starts Partida with the extras SeleccionEscenario sends. */
	private ActivityController<Partida> start(int weapon) {
		Intent fromScenes = new Intent(app, Partida.class);
		fromScenes.putExtra("weapon_resource", weapon);
		fromScenes.putExtra("scene", R.drawable.canyon_background);
		return Robolectric.buildActivity(Partida.class, fromScenes).setup();
	}

	/** The game view, once its surface has a 1920x1080 size. */
	private static VistaJuego view(Partida game) {
		VistaJuego view = (VistaJuego) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).emitSurfaceChanged(0, 1920, 1080);
		return view;
	}

	/** What one frame draws, one bitmap a line. */
	private static String frame(VistaJuego view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
		view.Draw(canvas);
		return shadowOf(canvas).getDescription();
	}

	private static void touch(VistaJuego view, int x, int y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static int holes(String frame) {
		// Each drawn hole bitmap adds one "drawable/agujero" to the description, so the split
		// yields holes + 1 pieces.
		return frame.split("drawable/agujero").length - 1;
	}

	@Test
	public void touchesBreakABottleStageByStageThenLeaveAHole() throws Exception {
		ActivityController<Partida> controller = start(R.drawable.tsubmachinegun);
		Partida game = controller.get();
		VistaJuego view = view(game);
		// After setup and a surface change, the game loop is running and a wake lock is held.
		assertTrue(view.isRun());
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());

		String first = frame(view);
		assertTrue(first.contains("canyon_background scaled to 1920 x 1080"));
		// The first bottle is 140x420 with its top-left corner at (320,217), so it covers x
		// 320–459 and y 217–636.
		assertTrue(first.contains("botella1_1 scaled to 140 x 420 at (320,217)"));
		assertTrue(first.contains("botella2_1 scaled to 140 x 420 at (640,228)"));
		assertTrue(first.contains("botella5_1 scaled to 140 x 420 at (1600,217)"));

		// (390,585) lies inside the first bottle. After one hit the bottle is drawn 140x280 at y
		// 357, and after two hits 140x105 at y 532. Since 357+280 and 532+105 both equal 637, the
		// bottom edge stays put as the bottle shrinks, and the point stays inside.
		touch(view, 390, 585);
		String cracked = frame(view);
		assertTrue(cracked.contains("botella1_2 scaled to 140 x 280 at (320,357)"));
		assertEquals(0, holes(cracked));
		// Real time passes before the next touch; the shotgun test shows that an immediate second
		// touch fires nothing.
		Thread.sleep(60);
		touch(view, 390, 585);
		String broken = frame(view);
		assertTrue(broken.contains("botella1_3 scaled to 140 x 105 at (320,532)"));
		assertEquals(0, holes(broken));
		Thread.sleep(60);
		// The third shot at the same point leaves one hole instead of changing the bottle again,
		// and each of the three shots played a sound.
		touch(view, 390, 585);
		assertEquals(1, holes(frame(view)));
		assertEquals(3, sounds);

		// Pausing stops the loop and releases the wake lock; resuming takes the lock again.
		controller.pause();
		assertFalse(view.isRun());
		assertFalse(wakeLock.isHeld());
		controller.resume();
		assertTrue(wakeLock.isHeld());
		controller.pause();
		// Back is consumed, finishes the game and starts the weapon picker. After destroy, the
		// lock is still released.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(game.isFinishing());
		assertEquals(SeleccionArma.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		controller.stop().destroy();
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void missesLeaveHolesShownOnlyBelowTheMidline() throws Exception {
		ActivityController<Partida> controller = start(R.drawable.tsubmachinegun);
		VistaJuego view = view(controller.get());
		frame(view);
		// The surface is 1080 tall, so y 100 is above the midline and y 900 is below it. Both
		// shots sound, as sounds reaches 2, but only the lower one leaves a hole.
		touch(view, 100, 100);
		assertEquals(0, holes(frame(view)));
		Thread.sleep(60);
		touch(view, 100, 900);
		assertEquals(1, holes(frame(view)));
		assertEquals(2, sounds);
		controller.pause();
	}

	@Test
	public void shotgunFiresItsPelletsOnceWithinItsRatio() {
		ActivityController<Partida> controller = start(R.drawable.m590);
		VistaJuego view = view(controller.get());
		frame(view);
		// One touch with the m590 draws 10 holes with a single sound; the second, immediate touch
		// adds neither.
		touch(view, 100, 900);
		touch(view, 100, 900);
		assertEquals(10, holes(frame(view)));
		assertEquals(1, sounds);
		controller.pause();
	}

	@Test
	public void scatterStaysWithinTheAccuracysRadius() {
		Bitmap hole = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Arma rifle = new Arma(4, 0, 50, 1200, hole, 0, 0);
		Arma shotgun = new Arma(4, 0, 50, 1200, hole, 0, 0, true, 3);
		// Scatter is random, so 300 pulls sample it. Around (500,500), a rifle shot lands in
		// [478,522) on both axes. Each of the three shotgun pellets lands in [488,532) on x and
		// [478,532) on y.
		for (int i = 0; i < 300; i++) {
			Disparo shot = rifle.gatillo(500, 500, 0, true);
			assertTrue(shot.ejeX >= 478 && shot.ejeX < 522 && shot.ejeY >= 478 && shot.ejeY < 522);
			ArrayList<Disparo> pellets = shotgun.gatilloEscopeta(500, 500, 0, true);
			assertEquals(3, pellets.size());
			for (Disparo pellet : pellets)
				assertTrue(pellet.ejeX >= 488 && pellet.ejeX < 532 && pellet.ejeY >= 478 && pellet.ejeY < 532);
		}
	}

	@Test
	public void bottleIsHitOnlyInsideItsBitmapAndHasTwoLives() {
		Botella bottle = new Botella(null, Bitmap.createBitmap(140, 420, Bitmap.Config.ARGB_8888), 320, 217);
		Bitmap hole = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// Hit box edges: (320,217) and (459,636) are inside, while x 460 and y 637 are just
		// outside, because the right and bottom bounds are exclusive.
		assertTrue(bottle.alcanzado(new Disparo(hole, 320, 217, 0, true)));
		assertTrue(bottle.alcanzado(new Disparo(hole, 459, 636, 0, true)));
		assertFalse(bottle.alcanzado(new Disparo(hole, 460, 300, 0, true)));
		assertFalse(bottle.alcanzado(new Disparo(hole, 400, 637, 0, true)));
		// setBmp resizes the hit box but keeps ejeY at 217, so the 105-tall box ends at y 322 and
		// y 330 misses.
		bottle.setBmp(Bitmap.createBitmap(140, 105, Bitmap.Config.ARGB_8888));
		assertFalse(bottle.alcanzado(new Disparo(hole, 400, 330, 0, true)));

		// Only isRota(true) takes a life, and two such calls take the lives from 2 to 0.
		bottle.isRota(false);
		assertEquals(2, bottle.getVidas());
		bottle.isRota(true);
		bottle.isRota(true);
		assertEquals(0, bottle.getVidas());
	}
}
