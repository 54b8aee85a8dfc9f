package com.lorvanix.footnewsbastia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;
import com.devspark.sidenavigation.SideNavigationView;
import com.lorvanix.footnews.util.adapter.ItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Opens ActionTabActivity against the stand-in site and works it as a user would. Loads run on
 * the thread that starts them, so a load has ended when the call that starts it returns, and its
 * results reach the screen on idle().
 */
class App {

	final ActionTabActivity activity;

	App() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(ActionTabActivity.class).setup().get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The options menu as the activity builds it now. */
	Menu menu() {
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	void choose(int itemId) {
		activity.onOptionsItemSelected(new MenuBuilder(activity).add(0, itemId, 0, ""));
	}

	/** Opens the side menu with the home item and taps the section with that title. */
	void section(int title) {
		choose(android.R.id.home);
		SideNavigationView nav = (SideNavigationView) activity.findViewById(R.id.side_navigation_view);
		for (int i = 0; i < nav.getChildCount(); i++) {
			TextView item = (TextView) nav.getChildAt(i);
			if (item.getText().toString().equals(activity.getString(title)))
				item.performClick();
		}
		idle();
	}

	ListView list() {
		return (ListView) activity.findViewById(R.id.listNewsTitle);
	}

	/** The news rows as they show: section name, title and preview, each with a thumbnail. */
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list().getCount(); i++) {
			View row = list().getAdapter().getView(i, null, list());
			ItemsAdapter.ViewHolder holder = (ItemsAdapter.ViewHolder) row.getTag();
			rows.add(holder.surtitre.getText() + " | " + holder.title.getText() + " | " + holder.preview.getText()
					+ (holder.img.getDrawable() == null ? " | no thumbnail" : ""));
		}
		return rows;
	}

	/** Taps a news row, as the list hands it to onItemClick. */
	void tap(int position) {
		View row = list().getAdapter().getView(position, null, list());
		list().performItemClick(row, position, position);
		idle();
	}
}
