/*
 * Lets the user pick one of ten weapon images and passes its drawable id on to SeleccionEscenario.
 * A ViewPager shows one image per page through AdapterPager, which loads each drawable with
 * Picasso. Swiping is switched off, so the left and right buttons are the only way to change page.
 * next reads the current page as an index into weapon_resources, so the array order and NUM_WEAPON
 * must stay in step. On create the screen also animates the selector in, adds a banner and shows
 * an interstitial if one is ready.
 */
package com.torvetor.simulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.squareup.picasso.Picasso;

public class SeleccionArma extends Activity {
	private ViewPager pager;
	private AdapterPager ap;
	private LinearLayout ly_selector;
	private ImageView iv;
	private Animation inicio_selector;
	private LinearLayout banner;
	/**
	 * The pager position indexes this array, and next sends the chosen id as the extra
	 * "weapon_resource".
	 */
	private int[] weapon_resources = { R.drawable.ak74u, R.drawable.bm82,
			R.drawable.car15, R.drawable.m1911, R.drawable.m590,
			R.drawable.magnumrevolver, R.drawable.r700, R.drawable.spx3000,
			R.drawable.tsubmachinegun, R.drawable.uzi };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estilo_selector);
		init();

		ap = new AdapterPager();

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(ap);
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the pager never scrolls by swiping.
				return true;
			}
		});
		banner = (LinearLayout) findViewById(R.id.hueco_banner_main);
	    AnunciosNew.getInstance(this).banner(banner);
	    AnunciosNew.getInstance(this).showInterstitial();
	}

	private void init() {
		ly_selector = (LinearLayout) findViewById(R.id.ly_selector);
		iv = (ImageView) findViewById(R.id.img_weapon);
		inicio_selector = AnimationUtils.loadAnimation(this,
				R.anim.inicio_selector);
		ly_selector.startAnimation(inicio_selector);

	}

	public void left(View v) {
		// Stops at the first page, index 0.
		if (pager.getCurrentItem() != 0)
			pager.setCurrentItem(pager.getCurrentItem() - 1);
	}

	public void right(View v) {
		// The last page is index getCount() - 1, so this test also passes there, and ViewPager
		// clamps the out-of-range index so the page stays the same.
		if (pager.getCurrentItem() != ap.getCount())
			pager.setCurrentItem(pager.getCurrentItem() + 1);
	}

	public void next(View v) {
		Intent i = new Intent(this, SeleccionEscenario.class);
		Bundle b = new Bundle();
		// The current page index picks the drawable id that is sent on.
		b.putInt("weapon_resource", weapon_resources[pager.getCurrentItem()]);
		i.putExtras(b);
		startActivity(i);
		// finish removes the picker, so it is not left beneath the next screen.
		finish();
	}

	private class AdapterPager extends PagerAdapter {
		/**
		 * Must equal weapon_resources.length, because instantiateItem indexes that array with each
		 * position below this count.
		 */
		public static final int NUM_WEAPON = 10;

		@Override
		public int getCount() {

			return NUM_WEAPON;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Inflated without a parent and then added to the container by hand; the cast to
			// ImageView needs frag_weapon's root to be an ImageView.
			View page = LayoutInflater.from(SeleccionArma.this).inflate(
					R.layout.frag_weapon, null);
			Picasso.with(SeleccionArma.this)
					.load(weapon_resources[position]).into((ImageView) page);
			((ViewPager) container).addView(page, 0);

			return page;
		}

		/**
		 * A page is matched by identity, because instantiateItem returns the page View itself as
		 * the key.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {

			return (view == (object));
		}

		/**
		 * Removes the page view that the pager no longer keeps.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);

		}

	}

	//Metodos para Google analytics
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
