/*
 * Stand-in for the side-menu library's view, which no registry serves: a small working
 * replacement. It lists a menu resource's items, starts hidden, shows or hides on toggleMenu, and
 * hands a tapped item's id to the callback before hiding.
 */
package com.devspark.sidenavigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SideNavigationView extends LinearLayout {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	private ISideNavigationCallback callback;

	public SideNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setVisibility(GONE);
	}

	public void setMenuItems(int menu) {
		removeAllViews();
		try {
			XmlResourceParser parser = getResources().getXml(menu);
			while (parser.next() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG && "item".equals(parser.getName())) {
					final int id = parser.getAttributeResourceValue(ANDROID, "id", 0);
					TextView item = new TextView(getContext());
					item.setText(parser.getAttributeResourceValue(ANDROID, "title", 0));
					item.setCompoundDrawablesWithIntrinsicBounds(parser.getAttributeResourceValue(ANDROID, "icon", 0), 0, 0, 0);
					item.setCompoundDrawablePadding(12);
					item.setPadding(12, 12, 12, 12);
					item.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (callback != null)
								callback.onSideNavigationItemClick(id);
							toggleMenu();
						}
					});
					addView(item);
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("unreadable menu " + menu, e);
		}
	}

	public void setMenuClickCallback(ISideNavigationCallback callback) {
		this.callback = callback;
	}

	public void toggleMenu() {
		boolean show = getVisibility() != VISIBLE;
		setVisibility(show ? VISIBLE : GONE);
		if (callback != null)
			callback.onToggleSideNavigation(show);
	}
}
