/*
 * Shows a news list scraped from the activity's URL and, when a row is tapped, swaps to an article
 * view in the same vertical layout, loading the page at that row's link. onCreateView builds both
 * views, keeps the item list and adapter for the fragment's life, and starts the title fetch only
 * when online, the list is empty and no fetch exists yet. NewsTitleTask streams parsed items into
 * the shared items list on the UI thread, while ArticleTask fills the article text views and
 * photo. The back, refresh and changePage hooks switch views and start or cancel these tasks,
 * keeping the activity's progress indicator in step with them.
 */
package com.lorvanix.footnewsbastia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.lorvanix.footnews.entity.Item;
import com.lorvanix.footnews.util.adapter.HttpConnection;
import com.lorvanix.footnews.util.adapter.ItemsAdapter;
import com.lorvanix.footnews.util.adapter.Utility;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("NewApi")
public class FragmentBastiaNews extends SherlockFragment implements IBackAction, AdapterView.OnItemClickListener {

	public static final String FRAGMENT = "com.lorvanix.footnewsbastia.FragmentBastiaNews";
	public static final String KEY1 = "KEY1";
	public static final String KEY2 = "KEY2";
	public static final String KEY3 = "KEY3";
	public static final String ARG_PLANET_NUMBER = "POSITION";

	private Activity parent;
	private View rootView;
	private View viewArticle;

	private ListView listNewsTitle;

	private ArrayList<Item> items;
	private ItemsAdapter itemsAdapter;

	private NewsTitleTask taskNewsTitle;
	private ArticleTask taskArticle;

	private TextView tvDescription;

	private TextView content;
	private TextView title;

	private View photo;

	/**
	 * URL of the tapped row; ArticleTask reads it on the background thread, so it must be set
	 * before that task starts, as onItemClick does and refresh's article branch relies on.
	 */
	private String link;

	/**
	 * Holds the activity's view_index captured when the view is built; NewsTitleTask.onPostExecute
	 * clears the progress indicator only while the activity's current value still equals it.
	 */
	private int index = 0; 
	/**
	 * Thumbnail of the tapped row, used as the article photo when the article page yields no
	 * image.
	 */
	private Bitmap img;

	public static Fragment newinstance() {
		return new FragmentBastiaNews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parent = getActivity();
		// The host must be an ActionTabActivity; this cast and every later one throws
		// ClassCastException otherwise.
		index = ((ActionTabActivity) parent).view_index;
		rootView = inflater.inflate(R.layout.fragment_news_title, container,
				false);
		viewArticle = inflater.inflate(R.layout.layout_news_article, container,
				false);
		listNewsTitle = (ListView) rootView.findViewById(R.id.listNewsTitle);

		// The article view starts hidden so the list shows first; the two views are toggled by
		// visibility rather than replaced.
		viewArticle.setVisibility(ViewGroup.GONE);
		content = (TextView) viewArticle.findViewById(R.id.content);
		title = (TextView) viewArticle.findViewById(R.id.title);
		tvDescription = (TextView) viewArticle.findViewById(R.id.description);
		photo = viewArticle.findViewById(R.id.photo);

		// The list and adapter outlive the view, so a recreated view reattaches the same data
		// instead of fetching again.
		if (items == null) {
			items = new ArrayList<Item>();

			itemsAdapter = new ItemsAdapter(parent, items);

		}

		listNewsTitle.setAdapter(itemsAdapter);
		listNewsTitle.setOnItemClickListener(this);
		listNewsTitle.setFastScrollEnabled(true);

		// Both views go into one vertical layout filling the parent; only one is visible at a
		// time.
		LinearLayout layout = new LinearLayout(parent);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(param);
		layout.addView(rootView);
		layout.addView(viewArticle);

		// The view may be recreated while a fetch is still going, so the indicator is set from the
		// task's current status.
		if (taskNewsTitle != null
				&& (taskNewsTitle.getStatus() == AsyncTask.Status.PENDING || taskNewsTitle
						.getStatus() == AsyncTask.Status.RUNNING)) {
			((ActionTabActivity) parent).setIndeterminteSearchState(true);
		} else {
			((ActionTabActivity) parent).setIndeterminteSearchState(false);
		}

		if (((ActionTabActivity) parent).isOnline()) {
			// A non-null task, even a finished one that found nothing, blocks another automatic
			// fetch, so only refresh retries.
			if (items.isEmpty() && taskNewsTitle == null) {
				taskNewsTitle = new NewsTitleTask();
				taskNewsTitle.execute(new Void[] { null });
			}
		} else {
			((ActionTabActivity) parent).setIndeterminteSearchState(false);
			Toast.makeText(parent, "Need Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

		return layout;
	}

	@SuppressWarnings("deprecation")
	private void setBackgroundImg(View img, Drawable drawable) {
		// setBackground exists from API 16; older versions only have setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			img.setBackground(drawable);
		} else {
			img.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public boolean onBackAction() {
		// Returns true when the list was already showing; false means the back action was used to
		// close the article.
		boolean state = true;

		if (viewArticle.getVisibility() == ViewGroup.VISIBLE) {

			if (taskArticle != null
					&& (taskArticle.getStatus() == AsyncTask.Status.PENDING || taskArticle
							.getStatus() == AsyncTask.Status.RUNNING)) {

				// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the stopped
				// load cannot refill the views cleared below.
				taskArticle.cancel(true);

			}
			// Once the article closes, the indicator reflects only the title fetch, which may
			// still be running behind it.
			if (taskNewsTitle != null
					&& (taskNewsTitle.getStatus() == AsyncTask.Status.PENDING || taskNewsTitle
							.getStatus() == AsyncTask.Status.RUNNING)) {

				((ActionTabActivity) parent).setIndeterminteSearchState(true);
			} else {
				((ActionTabActivity) parent).setIndeterminteSearchState(false);
			}

			content.setText("");
			tvDescription.setText("");
			viewArticle.setVisibility(ViewGroup.GONE);
			rootView.setVisibility(ViewGroup.VISIBLE);

			state = false;
		}
		return state;
	}

	@Override
	public void refresh() {

		if (((ActionTabActivity) parent).isOnline()) {

			// Refresh acts on whichever view is showing: the list is fetched again, or the open
			// article is reloaded from the same link.
			if (rootView.getVisibility() == ViewGroup.VISIBLE) {

				// A fetch still running is cancelled, so it cannot publish into the list the new
				// one clears.
				changePage();
				taskNewsTitle = new NewsTitleTask();
				taskNewsTitle.execute(new Void[] { null });
			} else {
				taskArticle = new ArticleTask();
				taskArticle.execute(new Void[] { null });
			}
		} else {
			((ActionTabActivity) parent).setIndeterminteSearchState(false);
			Toast.makeText(parent, "Need Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		title.setText("");
		// The row's ViewHolder tag supplies title, link and thumbnail, so nothing is looked up in
		// items by position.
		ItemsAdapter.ViewHolder holder = (ItemsAdapter.ViewHolder) view.getTag();
		title.setText(holder.title.getText());
		link = holder.link;
		// The cast requires the row image to hold a BitmapDrawable.
		img = ( (BitmapDrawable) holder.img.getDrawable() )
				.getBitmap();

		if (((ActionTabActivity) this.parent).isOnline()) {

			// Views switch before the load begins, so the placeholder photo shows while the
			// article loads.
			viewArticle.setVisibility(ViewGroup.VISIBLE);
			rootView.setVisibility(ViewGroup.GONE);
			
			taskArticle = new ArticleTask();
			taskArticle.execute(new Void[] { null });

			setBackgroundImg(photo, getResources().getDrawable(ActionTabActivity.ResIdOptionSelected));

		} else {

			Toast.makeText(this.parent, "Need Internet Connection",
					Toast.LENGTH_SHORT).show();
		}
	}

	private class NewsTitleTask extends AsyncTask<Void, Item, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing on the UI thread before the fetch makes each fetch replace the list instead
			// of appending to it.
			items.clear();
			itemsAdapter.notifyDataSetChanged();

			((ActionTabActivity) parent).setIndeterminteSearchState(true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpConnection connection = new HttpConnection();

			
			System.out.println("url :" + ((ActionTabActivity) parent).url);

			String html = connection.etablishConection(((ActionTabActivity) parent).url,
					HttpConnection.GET_TASK);

			Document doc = Jsoup.parse(html);

			try {

				// Entries are li elements inside divs whose class starts with day-news; any
				// missing element throws, and the catch ends parsing with already published items
				// kept.
				Elements divContainer = doc.getElementById("news-archive")
						.select("div[class^=day-news]");

				for (Element div : divContainer) {

					for (Element news : div.getElementsByTag("li")) {

						Item item = new Item();
						// One image download per item runs here on the background thread before
						// the item is published.
						item.setImg(Utility.getBitmapImage(news
								.select("div[class=imgBox]").first()
								.getElementsByTag("img").first().attr("src")));

						Element divTxt = news.select("div[class=articleInfo]")
								.first();
						// articleInfo's children are read by position: first the section name,
						// second the title link, third the preview.
						item.setSurtitre(divTxt.child(0)
								.select("span[class=sectionName]").text());
						item.setPreview(divTxt.child(2).text());
						Element h3 = divTxt.child(1).getElementsByTag("a")
								.first();
						item.setTitle(h3.text());

						// The href is relative, so the host is prefixed to form the article link.
						item.setLink(ActionTabActivity.HOST_URL + h3.attr("href"));

						// Checking cancellation after each item lets changePage and refresh stop
						// publishing partway; items already shown stay in the list.
						if (!this.isCancelled()) {
							publishProgress(item);
						} else {
							break;
						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Item... values) {
			super.onProgressUpdate(values);
			// Items a cancelled task published before it stopped are dropped, not mixed into the
			// next fetch's list.
			if (this.isCancelled()) {
				return;
			}

			// Each publishProgress call passes one item, so only values[0] is read.
			items.add(values[0]);
			itemsAdapter.notifyDataSetChanged();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (rootView.getVisibility() == ViewGroup.VISIBLE
					&& index == ((ActionTabActivity) parent).view_index) {

				((ActionTabActivity) parent).setIndeterminteSearchState(false);
			}

			// An empty list after any failure above shows a warning.
			if (items.isEmpty()) {
				Toast.makeText(parent, "Verify your Internet Connection",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private class ArticleTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Null means no article image loaded, which selects the thumbnail fallback in
		 * onPostExecute.
		 */
		private Drawable iBitmap = null;
		private String desc = "";
		private String txt = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			setBackgroundImg(photo, getResources().getDrawable(ActionTabActivity.ResIdOptionSelected));

			content.setText("");
			tvDescription.setText("");

			((ActionTabActivity) parent).setIndeterminteSearchState(true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpConnection connection = new HttpConnection();

			String html = connection.etablishConection(link,
					HttpConnection.GET_TASK);

			Document doc = Jsoup.parse(html);

			// If main-section is missing, both lookups below throw and are caught, leaving the
			// image null and both texts empty.
			Element divImg = doc.select("div[class=main-section]").first();

			try {

				iBitmap = Utility.LoadImageFromWebOperations(divImg
						.select("img[class=article-image]").first().attr("src"));
			} catch (Exception e1) {
				iBitmap = null;
				e1.printStackTrace();
			}


			try {

				Element divTxt = divImg.select("div[class=article-text]")
						.first();

				// The leading paragraph becomes the description and is then removed, so txt holds
				// the body without repeating it.
				desc = divTxt.select("p[class=leading]").first().text();

				divTxt.select("p[class=leading]").first().remove();

				txt = divTxt.text();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Example: a page without an article-image leaves iBitmap null, so the tapped row's
			// thumbnail becomes the photo background.
			if (iBitmap != null) {
				setBackgroundImg(photo, iBitmap);
			} else {
				setBackgroundImg(photo, new BitmapDrawable(getResources(), img) );

			}
			content.setText(txt);
			tvDescription.setText(desc);

			((ActionTabActivity) parent).setIndeterminteSearchState(false);

		}

	}

	/**
	 * Called when leaving this tab, and by refresh before a new fetch; only the title fetch is
	 * cancelled, while an article load runs to completion.
	 */
	@Override
	public void changePage() {
		if (taskNewsTitle != null
				&& (taskNewsTitle.getStatus() == AsyncTask.Status.PENDING || taskNewsTitle
						.getStatus() == AsyncTask.Status.RUNNING)) {

			taskNewsTitle.cancel(true);
		}

	}

}
