package com.lorvanix.footnews.util.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvanix.footnews.entity.Resultat;
import com.lorvanix.footnewsbastia.R;

import java.util.ArrayList;

/**
 * Binds a list of Resultat to rows built from list_items_resultat. The list must not be null,
 * since getCount reads its size.
 */
@SuppressLint("NewApi")
public class ResultatAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Resultat> items;
	//declare layout inflater, view holder instances
	private LayoutInflater adapterInflater;
	private ViewHolder holder;

	//pass results & context
	public ResultatAdapter(Context c, ArrayList<Resultat> resultats){
		items=resultats;
		context=c;
		//create the inflater
		adapterInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Hands out the adapter's own list, not a copy. After a change through it or through
	 * setResultats, notifyDataSetChanged has to be called to redraw.
	 */
	public ArrayList<Resultat> getResultats(){return items;}
	
	public void setResultats(ArrayList<Resultat> lstRes){items=lstRes;}
	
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
		// The id is the position itself, so it does not follow an item when the list is reordered.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//check to see if the view wrapper exists already
		if (convertView == null) {
			// A fresh row is inflated only when no recycled view is offered. A recycled row gets
			// its views back from the tag set below, with no new lookups.
			convertView = adapterInflater.inflate(R.layout.list_items_resultat, null);

			// well set up the ViewHolder
			holder = new ViewHolder();
			holder.imgDom=(ImageView)convertView.findViewById(R.id.imgEquipeDom);
			holder.imgExt=(ImageView)convertView.findViewById(R.id.imgEquipeExt);
			holder.tvEquipeDom = (TextView)convertView.findViewById(R.id.tvEquipeDom);
			holder.tvEquipeExt=(TextView)convertView.findViewById(R.id.tvEquipeExt);
			holder.tvScore=(TextView)convertView.findViewById(R.id.tvScore);
			holder.tvHeure=(TextView)convertView.findViewById(R.id.tvHeure);
			// store the holder with the view.
			convertView.setTag(holder);
			
		} else {
			// just use the viewholder
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on every call, even when null. Otherwise a recycled row would keep
		// the previous match's logos and text.
		holder.imgDom.setImageBitmap(items.get(position).getLogoDom());
		holder.imgExt.setImageBitmap(items.get(position).getLogoExt());
		holder.tvEquipeDom.setText(items.get(position).getEquipeDom());
		holder.tvEquipeExt.setText(items.get(position).getEquipeExt());
		holder.tvScore.setText(items.get(position).getScore());
		holder.tvHeure.setText(items.get(position).getHour());

		return convertView;
	}

	public static class ViewHolder{
		public ImageView imgDom;
		public ImageView imgExt;
		public TextView tvEquipeDom;
		public TextView tvScore;
		public TextView tvEquipeExt;
		public TextView tvHeure;
		public String link;
		
	}

}
