/*
 * Drives the club news screen against the local test site: the French list at start, a page with
 * no news, opening an article and going back, refresh while loading, and no network. Each test
 * builds a fresh App, whose loads run on the calling thread and reach the screen on App.idle().
 * The helpers text and photo read the article view.
 */
package com.lorvanix.footnewsbastia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.lorvanix.footnews.entity.Item;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 5 and 7: the club news list, an article, refresh, and no network. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * The French club rows in the "section | title | preview" form that App.rows() gives; a row
	 * with no thumbnail would gain a fourth part.
	 */
	static final String[] CLUB_NEWS_FR = {
			"SC Bastia | Bastia s'impose à Furiani | Trois points précieux face à Lorient.",
			"Mercato | Un nouveau milieu au Sporting | Le club officialise une recrue.",
			"SC Bastia | Blessure du capitaine | Forfait pour deux semaines." };

	@Test
	public void opensOnTheFrenchClubNews() {
		App app = new App();
		assertEquals(app.activity.getString(R.string.paris_news), app.activity.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList(CLUB_NEWS_FR), app.rows());
	}

	@Test
	public void aPageWithNoNewsLeavesTheListEmptyAndSaysSo() {
		App app = new App();
		// The refresh loads whatever url holds, and the site answers this path with a 404, so no
		// rows are found.
		app.activity.url = ActionTabActivity.HOST_URL + "/fr/no-such-page";
		app.choose(ActionTabActivity.REFRESH);
		App.idle();
		assertTrue(app.rows().isEmpty());
		assertEquals("Verify your Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readsAnArticleAndGoesBack() {
		App app = new App();
		app.tap(0);
		assertEquals("Bastia s'impose à Furiani", text(app, R.id.title));
		assertEquals("Le SCB a dominé Lorient samedi soir.", text(app, R.id.description));
		assertEquals("Les Corses ont marqué deux fois en seconde période devant un public conquis.", text(app, R.id.content));
		Item first = (Item) app.list().getAdapter().getItem(0);
		// The article's own image is a different bitmap from the row's thumbnail.
		assertNotSame(first.getImg(), photo(app));
		// The list is hidden while an article shows.
		assertFalse(app.list().isShown());

		// Back from an article shows the list again and clears the article text.
		app.activity.onBackPressed();
		assertTrue(app.list().isShown());
		assertEquals("", text(app, R.id.content));

		// The second article has no image of its own: the row's thumbnail stands in.
		app.tap(1);
		assertSame(((Item) app.list().getAdapter().getItem(1)).getImg(), photo(app));
		// When an article is open, the home item closes the article instead of opening the side
		// menu.
		app.choose(android.R.id.home);
		assertTrue(app.list().isShown());
		assertFalse(app.activity.findViewById(R.id.side_navigation_view).isShown());

		// With the list showing and the side menu closed, back finishes the activity.
		app.activity.onBackPressed();
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void refreshReloadsTheVisibleScreenAndHidesWhileLoading() {
		App app = new App();
		assertNotNull(app.menu().findItem(ActionTabActivity.REFRESH));
		Object first = app.list().getAdapter().getItem(0);
		app.choose(ActionTabActivity.REFRESH);
		// A second tap that comes before the first load ends must not add its rows to the new ones.
		app.choose(ActionTabActivity.REFRESH);
		// The menu has no refresh item while a load runs, and idle() brings it back.
		assertNull(app.menu().findItem(ActionTabActivity.REFRESH));
		App.idle();
		assertNotNull(app.menu().findItem(ActionTabActivity.REFRESH));
		assertEquals(Arrays.asList(CLUB_NEWS_FR), app.rows());
		// The rows are the same but the Item objects are new, so the list was rebuilt instead of
		// added to.
		assertNotSame(first, app.list().getAdapter().getItem(0));

		app.tap(2);
		// A refresh while an article is open reloads that article (the third row here). Its text
		// stays blank until idle() delivers it.
		app.choose(ActionTabActivity.REFRESH);
		assertEquals("", text(app, R.id.content));
		assertNull(app.menu().findItem(ActionTabActivity.REFRESH));
		App.idle();
		assertEquals("Il manquera les deux prochains matches de championnat.", text(app, R.id.content));
		assertNotNull(app.menu().findItem(ActionTabActivity.REFRESH));
	}

	@Test
	public void withNoNetworkNothingLoads() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app shows a toast and loads nothing, but the refresh item
		// stays.
		shadowOf(cm).setActiveNetworkInfo(null);
		App app = new App();
		assertEquals("Need Internet Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(app.rows().isEmpty());
		assertNotNull(app.menu().findItem(ActionTabActivity.REFRESH));

		app.choose(ActionTabActivity.REFRESH);
		App.idle();
		// There are two toasts: one at start and one for the refresh.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(app.rows().isEmpty());
		assertNotNull(app.menu().findItem(ActionTabActivity.REFRESH));
	}

	static String text(App app, int id) {
		return ((TextView) app.activity.findViewById(id)).getText().toString();
	}

	static Object photo(App app) {
		// The photo is set as the view's background, so the bitmap is read from there.
		return ((BitmapDrawable) app.activity.findViewById(R.id.photo).getBackground()).getBitmap();
	}
}
