/*
 * Switches to English while the club news shows. The choice must be stored under "language" in the
 * default preferences and must reload the shown section. Choosing it again must change nothing,
 * and the choice must also reach other sections and a freshly started activity.
 */
package com.lorvanix.footnewsbastia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the language choice. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	static final List<String> CLUB_NEWS_EN = Arrays.asList("SC Bastia | Bastia win at home | Three vital points against Lorient.");

	@Test
	public void aNewLanguageReloadsTheSectionAndIsKept() {
		App app = new App();
		app.section(R.string.ligue_1);
		app.section(R.string.paris_news);
		app.choose(R.id.lg_en);
		App.idle();
		assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app.activity).getString("language", null));
		assertEquals(CLUB_NEWS_EN, app.rows());

		Object shown = app.list().getAdapter().getItem(0);
		app.choose(R.id.lg_en);
		App.idle();
		// The list still holds the same Item object, so choosing the language already in force did
		// not reload.
		assertSame(shown, app.list().getAdapter().getItem(0));

		app.section(R.string.ligue_1);
		assertEquals(Arrays.asList("Ligue 1 | PSG stay top | A clear win at the Parc."), app.rows());
		// A new App starts in English, so the stored choice is read at start.
		assertEquals(CLUB_NEWS_EN, new App().rows());
	}
}
