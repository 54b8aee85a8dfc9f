/*
 * Works through the side menu, the calendar and the ad calls. The home item opens and closes the
 * side menu, and while it is open the refresh and language items are hidden; back closes it
 * without finishing. Each section sets the action-bar title and ResIdOptionSelected, and club news
 * comes back as the same objects. The calendar is read through ResultatAdapter's holders and
 * filtered by spinner position, and a failed load empties it. Ad calls are read back from the
 * Airpush log tag.
 */
package com.lorvanix.footnewsbastia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvanix.footnews.entity.Resultat;
import com.lorvanix.footnews.util.adapter.ResultatAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 8: the side menu's sections, the calendar and its filter, and the ad calls. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	/**
	 * The four calendar rows as matches() gives them: date and competition, home team, score, away
	 * team. The last match has no score yet and shows "-".
	 */
	static final List<String> ALL_MATCHES = Arrays.asList(
			"Samedi 10 août 2013 - Ligue 1 | SC Bastia | 2 - 1 | FC Lorient",
			"Samedi 17 août 2013 - Ligue 1 | Olympique Lyonnais | 1 - 1 | SC Bastia",
			"Mercredi 21 août 2013 - Coupe de France | SC Bastia | 3 - 0 | AC Ajaccio",
			"Dimanche 25 août 2013 - Ligue 1 | SC Bastia | - | Paris Saint-Germain");

	@Test
	public void eachSectionShowsItsOwnPageAndIsReused() {
		App app = new App();
		View nav = app.activity.findViewById(R.id.side_navigation_view);
		app.choose(android.R.id.home);
		assertTrue(nav.isShown());
		// While the side menu is open, neither refresh nor the language items are offered.
		assertNull(app.menu().findItem(ActionTabActivity.REFRESH));
		assertNull(app.menu().findItem(R.id.lg_fr));
		app.choose(android.R.id.home);
		assertFalse(nav.isShown());
		app.choose(android.R.id.home);
		// Back closes an open side menu instead of finishing the activity.
		app.activity.onBackPressed();
		assertFalse(nav.isShown());
		assertFalse(app.activity.isFinishing());
		assertNotNull(app.menu().findItem(R.id.lg_fr));

		Object clubNews = app.list().getAdapter().getItem(0);
		app.section(R.string.ligue_1);
		assertFalse(nav.isShown());
		assertSection(app, R.string.ligue_1, R.drawable.logo_ligue_1);
		assertEquals(Arrays.asList("Ligue 1 | Le PSG reste en tête | Victoire nette au Parc.",
				"Ligue 1 | Lyon accroché | Match nul à Gerland."), app.rows());

		app.section(R.string.champions_league);
		assertSection(app, R.string.champions_league, R.drawable.champions_league);
		assertEquals(Arrays.asList("Ligue des champions | Le tirage des poules | Des groupes relevés."), app.rows());

		app.section(R.string.paris_news);
		assertSection(app, R.string.paris_news, R.drawable.push_icon);
		// Going back to club news reuses the list already loaded, with the same Item and no
		// reload.
		assertSame(clubNews, app.list().getAdapter().getItem(0));
	}

	@Test
	public void theCalendarListsTheMatchesAndFiltersThemByCompetition() {
		App app = new App();
		app.section(R.string.calendrier);
		assertSection(app, R.string.calendrier, R.drawable.calendrier);
		Spinner spinner = (Spinner) app.activity.findViewById(R.id.spJournee);
		ListView list = (ListView) app.activity.findViewById(R.id.listViewResultats);
		assertEquals(ALL_MATCHES, matches(list));
		Resultat first = (Resultat) list.getAdapter().getItem(0);
		// SC Bastia plays at home in the first row and away in the second, and both rows hold the
		// same Bitmap object for its logo.
		assertSame(first.getLogoDom(), ((Resultat) list.getAdapter().getItem(1)).getLogoExt());
		assertEquals(Arrays.asList("Tous les championnats", "Ligue 1", "Coupe de France"), competitions(spinner));

		// Spinner position 2 is Coupe de France, which keeps only the third match.
		spinner.setSelection(2);
		App.idle();
		assertEquals(ALL_MATCHES.subList(2, 3), matches(list));
		// Position 0 shows every match again.
		spinner.setSelection(0);
		App.idle();
		assertEquals(ALL_MATCHES, matches(list));

		// After two quick refreshes there are still four rows and three spinner entries, so the
		// second load did not add to the first.
		app.choose(ActionTabActivity.REFRESH);
		app.choose(ActionTabActivity.REFRESH);
		assertNull(app.menu().findItem(ActionTabActivity.REFRESH));
		App.idle();
		assertEquals(ALL_MATCHES, matches(list));
		assertEquals(3, spinner.getCount());

		// A 404 page empties the calendar, and its toast is worded differently from the news
		// list's.
		app.activity.url = ActionTabActivity.HOST_URL + "/fr/no-such-page";
		app.choose(ActionTabActivity.REFRESH);
		App.idle();
		assertTrue(matches(list).isEmpty());
		assertEquals("verify your network connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsAreAskedForAtStartAndAfterACalendarLoad() {
		App app = new App();
		// startPushNotification gets false, and the calendar load asks for one more smart-wall ad.
		assertEquals(Arrays.asList("startPushNotification false", "startIconAd", "startSmartWallAd"), adCalls());
		app.section(R.string.calendrier);
		assertEquals(Arrays.asList("startPushNotification false", "startIconAd", "startSmartWallAd", "startSmartWallAd"), adCalls());
	}

	static void assertSection(App app, int title, int icon) {
		assertEquals(app.activity.getString(title), app.activity.getSupportActionBar().getTitle());
		// ResIdOptionSelected is static and holds the icon of the last chosen section.
		assertEquals(icon, ActionTabActivity.ResIdOptionSelected);
	}

	/** The calendar rows as they show, each with both logos. */
	static List<String> matches(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			ResultatAdapter.ViewHolder row = (ResultatAdapter.ViewHolder) list.getAdapter().getView(i, null, list).getTag();
			// Every calendar row must show both team logos.
			assertTrue(row.imgDom.getDrawable() != null && row.imgExt.getDrawable() != null);
			rows.add(row.tvHeure.getText() + " | " + row.tvEquipeDom.getText() + " | " + row.tvScore.getText() + " | "
					+ row.tvEquipeExt.getText());
		}
		return rows;
	}

	static List<String> competitions(Spinner spinner) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			names.add((String) spinner.getItemAtPosition(i));
		return names;
	}

	static List<String> adCalls() {
		List<String> calls = new ArrayList<String>();
		// Only messages beginning with "start" count, which leaves out the "created" entry that
		// the constructor logs.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Airpush"))
			if (log.msg.startsWith("start"))
				calls.add(log.msg);
		return calls;
	}
}
