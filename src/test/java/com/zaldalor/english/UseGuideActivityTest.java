/*
 * Drives UseGuideActivity under Robolectric and checks a full-screen guide with seven pages,
 * pictures picked by screen ratio, page dots and buttons. The helpers open the activity and turn
 * pages with the main looper idled. They find views by the drawable resource that Robolectric
 * records on each decoded Bitmap.
 */
package com.zaldalor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UseGuideActivityTest {

	private UseGuideActivity open() {
		// setup carries the activity through create, start and resume and makes it visible, so the
		// first pages exist on return.
		return Robolectric.buildActivity(UseGuideActivity.class).setup().get();
	}

	private ViewPager pager(UseGuideActivity activity) {
		return activity.findViewById(R.id.viewpager);
	}

	/** Shows page in the pager and lets the layout that follows run. */
	private void turnTo(ViewPager vp, int page) {
		// Passing false jumps straight to the page with no scroll animation to wait out.
		vp.setCurrentItem(page, false);
		// The layout after the page change runs from the main looper, and idling it builds the new
		// pages before the test looks for them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawable resource a picture was decoded from, or 0. */
	private int source(Drawable drawable) {
		// Null drawables and drawables not backed by a Bitmap give 0, which no real resource id
		// equals.
		return drawable instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromResId() : 0;
	}

	private int dot(UseGuideActivity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The view under view that shows the drawable resId as its picture or background, or null. */
	private View shows(View view, int resId) {
		// The view's own background and, for an ImageView, its image are tested before any child,
		// so the first match in depth-first child order wins.
		if (source(view.getBackground()) == resId
				|| view instanceof ImageView && source(((ImageView) view).getDrawable()) == resId) {
			return view;
		}
		// The instanceof test in the condition makes the loop run zero times for a view that is
		// not a group.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shows(((ViewGroup) view).getChildAt(i), resId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void opensTheGuideFullScreenWithSevenPagesAndTheFirstDotLit() {
		UseGuideActivity activity = open();
		assertNull(activity.getActionBar());
		// FLAG_FULLSCREEN is one bit among the window flags, so it is masked out rather than
		// compared.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		RelativeLayout loading = activity.findViewById(R.id.loading_layout);
		assertTrue(loading.getChildAt(0) instanceof UseWidgetView);
		assertEquals(7, pager(activity).getAdapter().getCount());
		// The first dot shows help_point01, the lit picture, and the second shows help_point02.
		assertEquals(R.drawable.help_point01, dot(activity, R.id.page_point01));
		assertEquals(R.drawable.help_point02, dot(activity, R.id.page_point02));
	}

	/**
	 * At xxhdpi, three pixels per dp, this screen is 1080 by 1920 pixels, a 9:16 ratio, so the
	 * sizes and margins below are in pixels.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void aNineBySixteenScreenShowsTheMintroPicturesWithButtonsSizedFromIt() {
		ViewPager vp = pager(open());
		assertNotNull(shows(vp, R.drawable.mintro_1));
		assertNotNull(shows(vp, R.drawable.mintro_2));
		RelativeLayout.LayoutParams website = (RelativeLayout.LayoutParams) shows(vp, R.drawable.website).getLayoutParams();
		assertEquals(270, website.width);
		assertEquals(218, website.height);
		assertEquals(448, website.bottomMargin);
		// The start button lives on the seventh page, which the pager builds only once it comes
		// near.
		turnTo(vp, 6);
		assertNotNull(shows(vp, R.drawable.mintro_7));
		RelativeLayout.LayoutParams start = (RelativeLayout.LayoutParams) shows(vp, R.drawable.start_btn).getLayoutParams();
		assertEquals(405, start.width);
		assertEquals(108, start.height);
		assertEquals(144, start.bottomMargin);
	}

	/**
	 * 480 by 640 dp is a 3:4 ratio.
	 */
	@Test
	@Config(qualifiers = "w480dp-h640dp")
	public void aThreeByFourScreenShowsThePintroListInItsOrder() {
		ViewPager vp = pager(open());
		assertNotNull(shows(vp, R.drawable.pintro_1));
		turnTo(vp, 4);
		// The fifth page, at the pager's scroll position, shows pintro_5.
		assertEquals(vp.getScrollX(), shows(vp, R.drawable.pintro_5).getLeft());
	}

	@Test
	public void selectingAPageLightsItsDotAndDimsTheOthers() {
		UseGuideActivity activity = open();
		// The fourth dot has the id page_point_center.
		turnTo(pager(activity), 3);
		assertEquals(R.drawable.help_point01, dot(activity, R.id.page_point_center));
		assertEquals(R.drawable.help_point02, dot(activity, R.id.page_point01));
		turnTo(pager(activity), 6);
		assertEquals(R.drawable.help_point01, dot(activity, R.id.page_point07));
		assertEquals(R.drawable.help_point02, dot(activity, R.id.page_point_center));
	}

	@Test
	public void theBackButtonClosesTheGuide() {
		UseGuideActivity activity = open();
		activity.findViewById(R.id.btn_help_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theWebsiteButtonOpensTheSite() {
		UseGuideActivity activity = open();
		shows(pager(activity), R.drawable.website).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.guide-site.example"), intent.getData());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theStartButtonOnTheLastPageClosesTheGuide() {
		UseGuideActivity activity = open();
		// By default ViewPager keeps one page on each side of the current one, which is why only
		// two remain.
		turnTo(pager(activity), 6);
		// Pages 0 to 4 have left the pager; pages 5 and 6 are held.
		assertEquals(2, pager(activity).getChildCount());
		shows(pager(activity), R.drawable.start_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWidgetWithNoCallbacksIgnoresTapsAndHidesOnRelease() {
		UseGuideActivity activity = open();
		// The widget is made from the context alone, with no callbacks set, and replaces the
		// activity's content.
		UseWidgetView widget = new UseWidgetView(activity);
		activity.setContentView(widget);
		ViewPager vp = widget.findViewById(R.id.viewpager);
		turnTo(vp, 0);
		shows(vp, R.drawable.website).performClick();
		turnTo(vp, 6);
		shows(vp, R.drawable.start_btn).performClick();
		// With no callback set, neither tap may start an activity or finish the guide.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		widget.releseRes();
		assertEquals(View.GONE, widget.getVisibility());
	}

	@Test
	public void theCacheDecodesEachPictureOnce() {
		UseGuideActivity activity = open();
		Bitmap first = BitmapCache.getInstance().getBitmap(R.drawable.mintro_3, activity);
		assertNotNull(first);
		// Identity rather than equality shows that the second call handed back the stored Bitmap
		// instead of decoding again.
		assertTrue(first == BitmapCache.getInstance().getBitmap(R.drawable.mintro_3, activity));
	}
}
