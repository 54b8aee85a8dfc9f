/*
 * Plain holder for one news row, with a thumbnail bitmap and four strings. The setters store
 * values without checks, so any field stays null until it is set. ItemsAdapter copies each field
 * into a row's views, and copies the link into the row's ViewHolder so a click on the row can find
 * it.
 */
package com.lorvanix.footnews.entity;

import android.graphics.Bitmap;

/**
 * One news row: thumbnail, section name (surtitre), title, preview and the article's full link.
 */
public class Item {

	private Bitmap img;
	private String surtitre;
	private String title;
	private String preview;
	private String link;

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	public String getSurtitre() {
		return surtitre;
	}

	public void setSurtitre(String surtitre) {
		this.surtitre = surtitre;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
