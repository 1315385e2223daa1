/*
 * Robolectric tests of the menu chain. SeleccionArma pages through weapons and passes the shown
 * one to SeleccionEscenario as the "weapon_resource" extra. On its first tap, SeleccionEscenario
 * opens the StarsDialogo rating prompt; on a later tap it picks a scene and, some frames later,
 * starts Partida with both extras. weaponPicker pauses frames and builds the picker, frame
 * advances 16 ms of main looper, click presses a view found by its visible text, and shownWeapon
 * polls the pager until a page's image is laid out.
 */
package com.torvetor.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static void frame() {
		ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
	}

	/** Clicks the layout's button that shows this text, as a user does. */
	private static void click(Activity activity, String text) {
		// findViewsWithText collects matches in view-tree order, and the first one is clicked. No
		// match makes get(0) throw IndexOutOfBoundsException.
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Opens SeleccionArma as MainActivity's startGame does. */
	private SeleccionArma weaponPicker() {
		// Frames advance only when the test steps them, so the entry animation can be seen.
		ShadowChoreographer.setPaused(true);
		SeleccionArma picker = Robolectric.buildActivity(SeleccionArma.class,
				new Intent(app, SeleccionArma.class)).setup().get();
		// One frame lets the first layout and the start of the entry animation run.
		frame();
		return picker;
	}

	/**
	 * Polls up to 200 times, sleeping 10 ms of real time and stepping one frame between polls. It
	 * looks for the pager child whose left edge sits at page × pager width (for example, page 1 of
	 * a 480 px-wide pager starts at 480) and which already has a drawable. It returns the resource
	 * id that bitmap was created from, or 0 after the last poll, which makes the caller's
	 * assertEquals fail.
	 */
	private static int shownWeapon(ViewPager pager, int page) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (int c = 0; c < pager.getChildCount(); c++) {
				ImageView view = (ImageView) pager.getChildAt(c);
				if (view.getLeft() == page * pager.getWidth() && view.getDrawable() != null)
					return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
			}
			Thread.sleep(10);
			frame();
		}
		return 0;
	}

	@Test
	public void weaponPickerPagesTenWeaponsAndPassesTheShownOne() throws Exception {
		SeleccionArma picker = weaponPicker();
		assertNotNull(picker.findViewById(R.id.ly_selector).getAnimation());
		assertEquals(1, ((LinearLayout) picker.findViewById(R.id.hueco_banner_main)).getChildCount());
		ViewPager pager = picker.findViewById(R.id.pager);
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals(R.drawable.ak74u, shownWeapon(pager, 0));

		// On the first page, "<" leaves the pager at item 0 rather than wrapping to the last
		// weapon.
		click(picker, "<");
		assertEquals(0, pager.getCurrentItem());
		click(picker, ">");
		// The frame lets the page change settle before the current item and the shown image are
		// read.
		frame();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.bm82, shownWeapon(pager, 1));

		click(picker, "Next");
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(SeleccionEscenario.class.getName(), next.getComponent().getClassName());
		// The extra carries the drawable of the page on screen, bm82, and the picker finishes
		// after starting the scene picker.
		assertEquals(R.drawable.bm82, next.getIntExtra("weapon_resource", 0));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void firstSceneTapAsksForRatingThenATapPicksTheSceneAndOpensTheGame() {
		SeleccionArma picker = weaponPicker();
		// There is no paging here, so the weapon passed on is the first one, ak74u, as checked on
		// the game intent below.
		click(picker, "Next");
		// Building from the picker's started intent hands the scene picker the same extras a real
		// start would.
		SeleccionEscenario scenes = Robolectric.buildActivity(SeleccionEscenario.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();

		// With fresh default preferences, the first tap only opens the rating prompt and stores
		// primeraV as false. Desert is not marked, and the other scenes stay visible.
		scenes.findViewById(R.id.ly_desert).performClick();
		assertEquals(StarsDialogo.class.getName(),
				shadowOf(scenes).getNextStartedActivity().getComponent().getClassName());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("primeraV", true));
		assertEquals(View.INVISIBLE, scenes.findViewById(R.id.img_shot_desert).getVisibility());
		assertEquals(View.VISIBLE, scenes.findViewById(R.id.ly_mountains).getVisibility());

		// The second tap chooses a scene: only mountains shows its shot mark, the other scene
		// layouts hide and nothing starts yet.
		scenes.findViewById(R.id.ly_mountains).performClick();
		assertEquals(View.VISIBLE, scenes.findViewById(R.id.img_shot_mountains).getVisibility());
		assertEquals(View.INVISIBLE, scenes.findViewById(R.id.img_shot_desert).getVisibility());
		assertEquals(View.INVISIBLE, scenes.findViewById(R.id.ly_canyon).getVisibility());
		assertEquals(View.INVISIBLE, scenes.findViewById(R.id.ly_desert).getVisibility());
		assertNull(shadowOf(scenes).getNextStartedActivity());

		Intent game = null;
		// The game starts only after a delay, so frames are stepped up to 200 times (3.2 s of
		// looper time) until an intent appears.
		for (int i = 0; i < 200 && game == null; i++) {
			frame();
			game = shadowOf(scenes).getNextStartedActivity();
		}
		assertEquals(Partida.class.getName(), game.getComponent().getClassName());
		assertEquals(R.drawable.ak74u, game.getIntExtra("weapon_resource", 0));
		// The scene extra is the mountains background drawable.
		assertEquals(R.drawable.mountains_background, game.getIntExtra("scene", 0));
		assertTrue(scenes.isFinishing());
	}

	@Test
	public void ratingPromptOpensTheStoreOrClosesAndIgnoresKeys() {
		Intent fromScenes = new Intent(app, StarsDialogo.class);
		StarsDialogo stars = Robolectric.buildActivity(StarsDialogo.class, fromScenes).setup().get();
		TextView question = stars.findViewById(R.id.contenido);
		assertEquals(app.getString(R.string.pregunta), question.getText().toString());
		// The question's typeface is loaded from the roboto.ttf asset.
		assertEquals("roboto.ttf", shadowOf(question.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(app.getString(R.string.no), ((TextView) stars.findViewById(R.id.btn_no)).getText());

		// A full back press, key down then key up, does not close the prompt.
		stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(stars.isFinishing());

		stars.findViewById(R.id.btn_rate).performClick();
		Intent store = shadowOf(stars).getNextStartedActivity();
		// Rate opens the app's store page with ACTION_VIEW and finishes the prompt.
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.torvetor.simulator", store.getDataString());
		assertTrue(stars.isFinishing());

		StarsDialogo again = Robolectric.buildActivity(StarsDialogo.class, fromScenes).setup().get();
		// "No" finishes the prompt without starting anything.
		again.findViewById(R.id.btn_no).performClick();
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());

		// From here on, startActivity throws ActivityNotFoundException for an intent that nothing
		// resolves, as with the market link under Robolectric. The prompt must still finish.
		shadowOf(app).checkActivities(true);
		StarsDialogo noStore = Robolectric.buildActivity(StarsDialogo.class, fromScenes).setup().get();
		noStore.findViewById(R.id.btn_rate).performClick();
		assertTrue(noStore.isFinishing());
	}
}
