/*
 * Hosts the app's screens: a side menu picks one of four sections, and onSideNavigationItemClick
 * sets the title, icon and page address for it, then shows a fragment cached by key, creating it
 * by reflection on first use. The address comes from groupUrls using the language stored in shared
 * preferences; changeLanguage saves a new language, notifies and drops every cached fragment, then
 * replays the current menu item. The action bar menu is rebuilt whenever the side menu opens or
 * closes or a load starts or ends, and the current fragment, cast to IBackAction, decides back and
 * refresh handling.
 */
package com.lorvanix.footnewsbastia;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.view.Window;
import com.devspark.sidenavigation.ISideNavigationCallback;
import com.devspark.sidenavigation.SideNavigationView;
import com.jkcap.pbfng152592.AdCallbackListener;
import com.jkcap.pbfng152592.Airpush;

import java.util.HashMap;
import java.util.Map;

public class ActionTabActivity extends SherlockFragmentActivity implements ISideNavigationCallback, AdCallbackListener {

	/**
	 * Item id of the refresh action added in onCreateOptionsMenu and matched in
	 * onOptionsItemSelected alongside the R.id cases.
	 */
	public static final int REFRESH = 5;
	/**
	 * Menu id of the section on screen; changeLanguage replays it to rebuild that section in the
	 * new language.
	 */
	private int idCurrentItem;
	/**
	 * Drawable id used as the action bar icon; set per section and applied each time the options
	 * menu is rebuilt.
	 */
	public static int ResIdOptionSelected;

	private String title;
	/**
	 * False while a load runs, as set by setIndeterminteSearchState; the refresh item is offered
	 * only when true.
	 */
	private boolean isRefresh;
	/**
	 * True while the side menu is open; it hides the refresh and language items and the up arrow.
	 */
	private boolean sideNavigationState;
	private SideNavigationView sideNavigationView;

	/**
	 * Section fragments by key; every value is cast to IBackAction, so each fragment placed here
	 * has to implement it. Entries stay until a language change clears the map.
	 */
	Map<String, Fragment> fragments;
	/**
	 * Language code to four page addresses, indexed 0 to 3 in the order of the cases in
	 * onSideNavigationItemClick.
	 */
	Map<String, String[]> groupUrls;

	/**
	 * Address of the section on screen, taken from groupUrls; public and reassigned on every
	 * navigation.
	 */
	public String url;
	private String currentfragmentKey;
	/**
	 * Mirrors the section index 0 to 3 that is also passed to new fragments.
	 */
	public int view_index = 0;
	/**
	 * Static, so every instance of this activity shares it; onCreate reloads it from preferences.
	 */
	private static String language;
	private SharedPreferences preferences;

	public final static String HOST_URL = "http://www.goal.com";

	/* ======================================================================
	 * onCreate method
	 ====================================================================*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and progress feature are set before the content view exists, since
		// requestWindowFeature after setContentView throws.
		setTheme(R.style.Theme_Styled);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.actiontab);

		/* ---------------------------------------------------------
		 * Define differents URLS
		 ---------------------------------------------------------*/
		String[] urlsFr = { "http://www.goal.com/fr/teams/france/41/sc-bastia/news",
				"http://www.goal.com/fr/news/29/ligue-1/archive/1",
				"http://www.goal.com/fr/news/163/ligue-des-champions/archive/1",
				"http://www.goal.com/fr/teams/france/41/sc-bastia/calendar" };

		// All five lists end with the same calendar address, so that section shows the same page
		// whichever language is chosen.
		String[] urlsEn = { "http://www.goal.com/en/teams/france/41/sc-bastia/news",
				"http://www.goal.com/en/news/90/france/archive/1",
				"http://www.goal.com/en/news/1716/champions-league/archive/1",
				"http://www.goal.com/fr/teams/france/41/sc-bastia/calendar" };

		String[] urlsIt = { "http://www.goal.com/it/teams/france/41/sc-bastia/news",
				"http://www.goal.com/it/news/77/francia-ligue-1/archive/1",
				"http://www.goal.com/it/news/173/champions-league/archive/1",
				"http://www.goal.com/fr/teams/france/41/sc-bastia/calendar" };

		String[] urlsEs = { "http://www.goal.com/es/teams/france/41/sc-bastia/news",
				"http://www.goal.com/es/news/2690/francia/archive/1",
				"http://www.goal.com/es/news/25/champions-league/archive/1",
				"http://www.goal.com/fr/teams/france/41/sc-bastia/calendar" };

		String[] urlsDe = { "http://www.goal.com/de/teams/france/41/sc-bastia/news",
				"http://www.goal.com/de/news/846/frankreich/archive/1",
				"http://www.goal.com/de/news/955/champions-league/archive/1",
				"http://www.goal.com/fr/teams/france/41/sc-bastia/calendar" };

		// Only these five codes are keys, so language must hold one of them for the lookups below
		// to find a list.
		groupUrls = new HashMap<String, String[]>();
		groupUrls.put("fr", urlsFr);
		groupUrls.put("de", urlsDe);
		groupUrls.put("en", urlsEn);
		groupUrls.put("es", urlsEs);
		groupUrls.put("it", urlsIt);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// An unset preference yields the "n/a" default, which falls back to French.
		language = preferences.getString("language", "n/a");
		if (language.equals("n/a"))
			language = "fr";

		// Starts on index 0, matching the news fragment shown at the end of onCreate.
		url = groupUrls.get(language)[0];
		/* ========================== SIM PUSH ============================= */
		if (airpush == null) {
			// The client is static and built only once, with the application context, which
			// outlives this activity; the three start calls below still run on every onCreate.
			airpush = new Airpush(getApplicationContext(), this);
		}

		airpush.startPushNotification(false);
		airpush.startIconAd();
		airpush.startSmartWallAd();
		/* ==================================================================================== */

		/* -------------------------------------------------------------------------
		 * side navigation view
		 -------------------------------------------------------------------------*/
		sideNavigationView = (SideNavigationView) findViewById(R.id.side_navigation_view);
		sideNavigationView.setMenuItems(R.menu.side_navigation_menu);
		// Clicks on the menu entries reach onSideNavigationItemClick through this callback.
		sideNavigationView.setMenuClickCallback(this);

		sideNavigationView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The up arrow is hidden while the side menu has focus.
				getSupportActionBar().setDisplayHomeAsUpEnabled(!hasFocus);
			}
		});

		ResIdOptionSelected = R.drawable.push_icon;

		title = getString(R.string.paris_news);

		fragments = new HashMap<String, Fragment>();
		// The first section is built directly instead of by reflection, and its menu id is
		// recorded so a later language change can replay it.
		currentfragmentKey = FragmentBastiaNews.KEY1;
		fragments.put(currentfragmentKey, FragmentBastiaNews.newinstance());
		idCurrentItem = R.id.side_navigation_menu_paris_news;
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragments.get(currentfragmentKey)).commit();

	}

	/* ======================================================================
	 * onBackPressed method
	 ====================================================================*/
	@Override
	public void onBackPressed() {
		// The fragment answers first; only when it returns true does back close the open side menu
		// or, if the menu is hidden, take the default action.
		if (((IBackAction) fragments.get(currentfragmentKey)).onBackAction()) {
			if (!sideNavigationView.isShown())
				super.onBackPressed();
			else
				sideNavigationView.toggleMenu();
		}
	}

	/* ======================================================================
	 * public boolean onCreateOptionsMenu  (method)
	 * @return
	 ====================================================================*/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Runs again after each supportInvalidateOptionsMenu, so title, icon and up arrow are
		// reapplied from the current fields.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		getSupportActionBar().setDisplayHomeAsUpEnabled(!sideNavigationState);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setIcon(ResIdOptionSelected);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.degrade_actionbar));
		// Example: while a load runs isRefresh is false, so no refresh item appears until
		// setIndeterminteSearchState(false) runs and the menu is rebuilt.
		if (isRefresh && !sideNavigationState) {
			SubMenu refresh = menu.addSubMenu(0, REFRESH, 0, "refresh");
			refresh.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			refresh.getItem().setIcon(R.drawable.ic_action_refresh);
		}
		// Language choices appear only while the side menu is closed.
		if (!sideNavigationState) {
			MenuInflater menuInflater = getSupportMenuInflater();
			menuInflater.inflate(R.menu.context_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/* ======================================================================
	 * onOptionsItemSelected method
	 * @param item
	 * @return
	 ====================================================================*/

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.lg_fr:
			changeLanguage("fr");
			break;
		case R.id.lg_en:
			changeLanguage("en");
			break;
		case R.id.lg_de:
			changeLanguage("de");
			break;
		case R.id.lg_it:
			changeLanguage("it");
			break;
		case R.id.lg_es:
			changeLanguage("es");
			break;
		case android.R.id.home:
			// The home button opens or closes the side menu only when the fragment returns true
			// from onBackAction.
			if (((IBackAction) fragments.get(currentfragmentKey)).onBackAction())
				sideNavigationView.toggleMenu();
			break;
		// Refresh is handed to the fragment on screen.
		case REFRESH:
			((IBackAction) fragments.get(currentfragmentKey)).refresh();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/* ======================================================================
	 * changeLanguage( 'language') method
	 * @param value
	 ====================================================================*/
	private void changeLanguage(String value) {
		// Choosing the language already in use does nothing.
		if (!language.equals(value)) {
			// Each cached fragment is told through changePage before the cache is emptied, so
			// every section is rebuilt with the new addresses on its next visit.
			for (Map.Entry<String, Fragment> fg : fragments.entrySet()) {
				((IBackAction) fg.getValue()).changePage();
			}

			fragments.clear();
			language = value;
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("language", language);
			// commit writes the choice synchronously, so the next onCreate reads the new language.
			edit.commit();

			// Replays the current section; with the cache empty it builds a new fragment. Example:
			// on the calendar with fr, choosing en gives urlsEn[3].
			onSideNavigationItemClick(idCurrentItem);
		}
	}

	/* ======================================================================
	 * onSideNavigationItemClick( 'itemId') method
	 * @param itemId
	 ====================================================================*/
	@SuppressWarnings("unchecked")
	@Override
	public void onSideNavigationItemClick(int itemId) {
		Class<Fragment> c;
		Fragment newFragment;
		FragmentManager fragmentManager;
		String className = "";
		int index = 0;
		// Recorded before the switch, so changeLanguage replays whatever id was clicked last.
		idCurrentItem = itemId;

		// Each case sets title, icon, class name, cache key, address and index; an unknown id
		// leaves all of these as they were, except className, which stays empty.
		switch (itemId) {

		case R.id.side_navigation_menu_paris_news:
			title = getString(R.string.paris_news);
			ResIdOptionSelected = R.drawable.push_icon;
			// The three news sections share one fragment class but use distinct keys, so each gets
			// its own cached instance and index.
			className = FragmentBastiaNews.FRAGMENT;
			currentfragmentKey = FragmentBastiaNews.KEY1;
			url = groupUrls.get(language)[0];
			index = 0;
			view_index = 0;
			break;

		case R.id.side_navigation_menu_ligue1:
			title = getString(R.string.ligue_1);
			ResIdOptionSelected = R.drawable.logo_ligue_1;
			className = FragmentBastiaNews.FRAGMENT;
			currentfragmentKey = FragmentBastiaNews.KEY2;
			url = groupUrls.get(language)[1];
			index = 1;
			view_index = 1;
			break;

		case R.id.side_navigation_menu_champions_league:
			title = getString(R.string.champions_league);
			ResIdOptionSelected = R.drawable.champions_league;
			className = FragmentBastiaNews.FRAGMENT;
			currentfragmentKey = FragmentBastiaNews.KEY3;
			url = groupUrls.get(language)[2];
			index = 2;
			view_index = 2;
			break;

		case R.id.side_navigation_menu_calendrier:
			title = getString(R.string.calendrier);
			ResIdOptionSelected = R.drawable.calendrier;
			className = FragmentCalendrier.FRAGMENT;
			currentfragmentKey = FragmentCalendrier.KEY4;
			url = groupUrls.get(language)[3];
			index = 3;
			view_index = 3;
			break;

		default:
			break;
		}

		getSupportActionBar().setTitle(title);
		fragmentManager = getSupportFragmentManager();

		// A fragment is built once per key until the cache is cleared.
		if (!fragments.containsKey(currentfragmentKey)) {
			try {
				// Reflection needs a public no-argument constructor on the named class; any
				// failure is only printed.
				c = (Class<Fragment>) Class.forName(className);
				newFragment = c.newInstance();
				Bundle args = new Bundle();
				// The index is stored under the cache key, so the fragment reads its section
				// position with that same key.
				args.putInt(currentfragmentKey, index);
				newFragment.setArguments(args);
				fragments.put(currentfragmentKey, newFragment);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Runs even when the fragment came from the cache, replacing whatever the content frame
		// holds.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragments.get(currentfragmentKey)).commit();
	}

	/* ======================================================================
	 *  onToggleSideNavigation( 'state') method
	 * @param state
	 * @override
	 ====================================================================*/

	@Override
	public void onToggleSideNavigation(boolean state) {
		// Closing the menu shows the up arrow again, and the rebuild restores the refresh and
		// language items.
		sideNavigationState = state;
		getSupportActionBar().setDisplayHomeAsUpEnabled(!state);
		supportInvalidateOptionsMenu();
	}

	/* ======================================================================
	 *  void setIndeterminteSearchState method
	 * @param state
	 ====================================================================*/
	public void setIndeterminteSearchState(boolean state) {
		// true shows the spinner and hides refresh; false does the reverse.
		setSupportProgressBarIndeterminateVisibility(state);
		isRefresh = !state;
		supportInvalidateOptionsMenu();
	}

	/* ======================================================================
	 *  isOnline() method
	 * @return
	 ====================================================================*/
	public boolean isOnline() {
		// ---------------------------------------------------------
		// vérifier les infos de connexion actuel
		// ---------------------------------------------------------
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// netInfo is null when no network is active.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// ---------------------------------------------------------
		// Retourner vrai si connecté sinon retourner false
		// ---------------------------------------------------------
		if (netInfo != null && netInfo.isConnectedOrConnecting() && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/* ======================================================================
	 * onAdError() method
	 * @param arg0 , message d'erreur
	 ====================================================================*/
	@Override
	public void onAdError(String arg0) {
	}

	/**
	 * Static, so one client is shared across recreations of this activity for as long as the class
	 * stays loaded.
	 */
	static Airpush airpush;

	/* ======================================================================
	 * onSDKIntegrationError() method
	 * @param arg0 , message erreur
	 ====================================================================*/
	@Override
	public void onSDKIntegrationError(String arg0) {
	}

	/* ======================================================================
	 * onSmartWallAdClosed() method
	 ====================================================================*/
	@Override
	public void onSmartWallAdClosed() {
	}

	/* ======================================================================
	 * onSmartWallAdShowing() method
	 ====================================================================*/
	@Override
	public void onSmartWallAdShowing() {
	}

}
