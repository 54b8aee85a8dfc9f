/*
 * Shows a match calendar scraped from the activity's URL, with a spinner that filters matches by
 * competition. onCreateView keeps lists, adapters and spinner entries for the fragment's life and
 * starts TaskCalendrier only on first creation while online. The task reads the spinner entries
 * once, then publishes each parsed match into both resultats, the displayed list, and
 * globalResultats, the full set. onItemSelected rebuilds resultats from globalResultats without
 * fetching, and refresh cancels any running load through changePage before starting a new one.
 */
package com.lorvanix.footnewsbastia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.lorvanix.footnews.entity.Resultat;
import com.lorvanix.footnews.util.adapter.HttpConnection;
import com.lorvanix.footnews.util.adapter.ResultatAdapter;
import com.lorvanix.footnews.util.adapter.Utility;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FragmentCalendrier extends SherlockFragment implements
		IBackAction, AdapterView.OnItemSelectedListener {

	public static final String FRAGMENT = "com.lorvanix.footnewsbastia.FragmentCalendrier";
	public static final String KEY4 = "KEY4";

	/**
	 * Captured from the activity's view_index when the view is built; onPostExecute clears the
	 * indicator only while the two still match.
	 */
	public int index = 0;

	private ArrayAdapter<String> spAdapter;
	private ResultatAdapter adapter;

	private ArrayList<Resultat> resultats;
	private ArrayList<Resultat> globalResultats;

	private TaskCalendrier taskCalendrier;

	private Activity parent;

	private View rootView;

	private ListView listViewResultats;

	private Spinner spCompetition;

	/**
	 * Filled only while empty, so later loads never add the spinner entries twice.
	 */
	private ArrayList<String> competitions;

	public static Fragment newinstance() {
		return new FragmentCalendrier();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_resultat, null);
		parent = getActivity();
		index = ((ActionTabActivity) parent).view_index;

		listViewResultats = (ListView) rootView
				.findViewById(R.id.listViewResultats);

		spCompetition = (Spinner) rootView.findViewById(R.id.spJournee);
		
		// All shared state is created together, keyed on resultats being null, so a recreated view
		// rebinds the same data.
		if (resultats == null) {

			competitions = new ArrayList<String>();
			spAdapter = new ArrayAdapter<String>(parent,
					android.R.layout.simple_spinner_item, competitions);

			spAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			resultats = new ArrayList<Resultat>();
			globalResultats = new ArrayList<Resultat>();

			adapter = new ResultatAdapter(parent, resultats);

		}

		spCompetition.setAdapter(spAdapter);
		spCompetition.setOnItemSelectedListener(this);
		listViewResultats.setAdapter(adapter);

		if (taskCalendrier != null
				&& (taskCalendrier.getStatus() == AsyncTask.Status.PENDING || taskCalendrier
						.getStatus() == AsyncTask.Status.RUNNING)) {
			((ActionTabActivity) parent).setIndeterminteSearchState(true);
		} else {
			((ActionTabActivity) parent).setIndeterminteSearchState(false);
		}

		if (((ActionTabActivity) parent).isOnline()) {
			// A non-null task, even a finished one that found nothing, blocks another automatic
			// load, so only refresh retries.
			if (resultats.isEmpty() && taskCalendrier == null) {
				taskCalendrier = new TaskCalendrier();
				taskCalendrier.execute(new Void[] { null });
			}
		} else {
			((ActionTabActivity) parent).setIndeterminteSearchState(false);
			Toast.makeText(parent, "Need Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

		return rootView;
	}

	@Override
	public boolean onBackAction() {
		// Always true: this screen has no inner view for back to close.
		return true;
	}

	@Override
	public void refresh() {
		if (((ActionTabActivity) parent).isOnline()) {

			// A load still running is cancelled, so it cannot publish into the lists the new one
			// clears.
			changePage();
			taskCalendrier = new TaskCalendrier();
			taskCalendrier.execute(new Void[] { null });

		} else {
			((ActionTabActivity) parent).setIndeterminteSearchState(false);
			Toast.makeText(parent, "Need Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

	}

	private class TaskCalendrier extends AsyncTask<Void, Resultat, Void> {
		Bitmap clubLogo;
		private final String CLUBNAME = "SC Bastia";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			resultats.clear();
			adapter.notifyDataSetChanged();
			// No filter can be chosen while globalResultats is still filling; onPostExecute makes
			// the spinner clickable again.
			spCompetition.setClickable(false);
			globalResultats.clear();
			((ActionTabActivity) parent).setIndeterminteSearchState(true);
			spCompetition.setSelection(0);

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpConnection connection = new HttpConnection();
			
			System.out.println("url calendar: " + ((ActionTabActivity) parent).url);

			String html = connection.etablishConection(((ActionTabActivity) parent).url,
					HttpConnection.GET_TASK);
			Document doc = Jsoup.parse(html);

			// A failure here leaves competitions empty, so the next load tries again.
			if (competitions.isEmpty()) {
				try {
					Element select = doc.getElementById("competition-form");

					for (Element option : select.getElementsByTag("option")) {

						competitions.add(option.text());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {

				Element tableau = doc.getElementById("match-calendar");
				// Dates and match entries are separate li lists paired in order by two iterators;
				// the loop stops at the shorter list, dropping any extra entries.
				Elements dateTab = tableau.select("li[class^=match-date]");
				Elements info = tableau.select("li[class^=match-entry]");
				Iterator<Element> itDate = dateTab.iterator();
				Iterator<Element> itInfo = info.iterator();
				boolean premier = true;
				Resultat resultat;
				while (itInfo.hasNext() && itDate.hasNext()) {
					resultat = new Resultat();
					resultat.setHour(itDate.next().text());
					Element contenu = itInfo.next();
					// Links are read by position: index 0 feeds the EquipeDom fields, 1 the score,
					// 2 the EquipeExt fields.
					Elements delement = contenu.getElementsByTag("a");
					resultat.setEquipeDom(delement.get(0).getElementsByTag(
							"div").first().text());
					resultat.setEquipeExt(delement.get(2).getElementsByTag(
							"div").first().text());

					// the club's own logo is downloaded once and reused for every match
					if (premier) {

						// The cached logo comes from whichever side's name equals CLUBNAME; if
						// neither does, the index-2 logo is used.
						clubLogo = resultat.getEquipeDom().equals(CLUBNAME) ? Utility
								.getBitmapImage(delement.get(0)
										.getElementsByTag("img").first()
										.attr("src")) : Utility
								.getBitmapImage(delement.get(2)
										.getElementsByTag("img").first()
										.attr("src"));
					}
					// Example: with CLUBNAME at index 2, this line downloads the index-0 logo
					// while the other side reuses clubLogo.
					resultat.setLogoDom(resultat.getEquipeDom().equals(CLUBNAME) ? clubLogo
							: Utility.getBitmapImage(delement.get(0)
									.getElementsByTag("img").first()
									.attr("src")));
					resultat.setScore(delement.get(1).text());
					resultat.setLogoExt(resultat.getEquipeExt().equals(CLUBNAME) ? clubLogo
							: Utility.getBitmapImage(delement.get(2)
									.getElementsByTag("img").first()
									.attr("src")));

					// premier turns false only after a publish, so the cached logo is taken from
					// the first published match.
					if (!this.isCancelled()) {
						premier = false;
						publishProgress(resultat);
					} else {
						break;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Resultat... values) {
			super.onProgressUpdate(values);
			// Matches a cancelled task published before it stopped are dropped, not added twice.
			if (this.isCancelled()) {
				return;
			}
			resultats.add(values[0]);
			// globalResultats keeps every match so competition filtering can rebuild resultats
			// without fetching again.
			globalResultats.add(values[0]);
			adapter.notifyDataSetChanged();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (rootView.getVisibility() == ViewGroup.VISIBLE
					&& index == ((ActionTabActivity) parent).view_index) {

				((ActionTabActivity) parent).setIndeterminteSearchState(false);
			}

			// Entries added to competitions during the fetch show once the spinner adapter is
			// notified here.
			spAdapter.notifyDataSetChanged();
			spCompetition.setClickable(true);

			// When this static field on the activity is set, its call runs after every completed
			// load.
			if (ActionTabActivity.airpush != null) {

				ActionTabActivity.airpush.startSmartWallAd();

			}

			if (resultats.isEmpty()) {
				Toast.makeText(parent, "verify your network connection",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public void changePage() {
		if (taskCalendrier != null
				&& (taskCalendrier.getStatus() == AsyncTask.Status.PENDING || taskCalendrier
						.getStatus() == AsyncTask.Status.RUNNING)) {

			taskCalendrier.cancel(true);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes competitions, the spinner adapter's own backing list, so the two agree.
		String champ = competitions.get(position);
		resultats.clear();
		adapter.notifyDataSetChanged();

		// The entry with this text restores every match; any other name keeps matches whose stored
		// date text, set through setHour, contains it.
		if (champ.contains("Tous les championnats")) {
			resultats.addAll(globalResultats);
			adapter.notifyDataSetChanged();
		} else {

			for (Resultat res : globalResultats) {
				if (res.getHour().contains(champ)) {
					resultats.add(res);
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
