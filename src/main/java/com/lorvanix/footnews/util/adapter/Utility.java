/*
 * Two static helpers download an image from a URL, one as a Drawable and one as a Bitmap, and both
 * return null instead of throwing when the download fails. Both block until the stream is read, so
 * they belong on a background thread.
 */
package com.lorvanix.footnews.util.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Utility {
    public static Drawable LoadImageFromWebOperations(String url) {
        try {
        	InputStream is = new URL(url).openStream();
        	Drawable d = Drawable.createFromStream(is, "src name");
        	is.close();
        	return d;
        } catch (Exception e) {
        	// Any failure, including a malformed URL, is printed and turned into a null result.
        	System.out.println("Exc=" + e);
            return null;
        }
    }
    
    public static Bitmap getBitmapImage(String urlt) {
    	URL url;
    	Bitmap bitmap = null;
        try {
            url = new URL(urlt);
            InputStream is = url.openConnection().getInputStream();
            // decodeStream also returns null when the bytes are not a decodable image, so a null
            // result can mean either a network failure or bad data.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
