package com.lorvanix.footnews.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvanix.footnews.entity.Item;
import com.lorvanix.footnewsbastia.R;

import java.util.ArrayList;

/**
 * Binds a list of Item to rows built from list_items_news. The row's ViewHolder, kept as its tag,
 * carries the article link for onItemClick.
 */
public class ItemsAdapter extends BaseAdapter {

	private ArrayList<Item> items;
	private LayoutInflater adapterInflater;
	private ViewHolder holder;

	public ItemsAdapter(Context c, ArrayList<Item> items) {
		this.items = items;
		adapterInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = adapterInflater.inflate(R.layout.list_items_news, null);

			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imgNews);
			holder.surtitre = (TextView) convertView.findViewById(R.id.tvSurtitre);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.preview = (TextView) convertView.findViewById(R.id.tvPreview);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on every call, so a recycled row keeps nothing of the previous item.
		holder.img.setImageBitmap(items.get(position).getImg());
		holder.surtitre.setText(items.get(position).getSurtitre());
		holder.title.setText(items.get(position).getTitle());
		holder.preview.setText(items.get(position).getPreview());
		holder.link = items.get(position).getLink();

		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView surtitre;
		public TextView title;
		public TextView preview;
		public String link;
	}

}
