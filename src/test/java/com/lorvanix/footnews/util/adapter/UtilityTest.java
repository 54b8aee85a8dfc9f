/*
 * Loads a thumbnail from the local test site through both Utility loaders, once as a Bitmap and
 * once as a Drawable, and checks that an address serving no image gives null from each.
 */
package com.lorvanix.footnews.util.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvanix.footnewsbastia.ActionTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: images from the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void anImageComesFromItsAddressAndNoImageGivesNull() {
		String png = ActionTabActivity.HOST_URL + "/img/thumb-fr-bastia-1.png";
		// The site draws every PNG 48 pixels square, so this width shows the image was decoded.
		assertEquals(48, Utility.getBitmapImage(png).getWidth());
		assertTrue(Utility.LoadImageFromWebOperations(png).getIntrinsicWidth() > 0);
		// The path does not end in .png, so the site answers with a 404 HTML page.
		String missing = ActionTabActivity.HOST_URL + "/img/missing.png.html";
		assertNull(Utility.getBitmapImage(missing));
		assertNull(Utility.LoadImageFromWebOperations(missing));
	}
}
