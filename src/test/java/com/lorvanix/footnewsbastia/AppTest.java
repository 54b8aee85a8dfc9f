package com.lorvanix.footnewsbastia;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void opensOnClubNews() {
		ActionTabActivity activity = Robolectric.buildActivity(ActionTabActivity.class).setup().get();
		assertEquals(activity.getString(R.string.paris_news), activity.getSupportActionBar().getTitle());
		ListView list = (ListView) activity.findViewById(R.id.listNewsTitle);
		assertEquals(0, list.getCount());
	}
}
