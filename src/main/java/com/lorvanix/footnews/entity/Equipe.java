/*
 * Holds one row of four string values and a logo bitmap, filled and read only through setters and
 * getters; nothing here parses, checks or converts the strings.
 */
package com.lorvanix.footnews.entity;

import android.graphics.Bitmap;

public class Equipe {
	private String rang;
	private String equipe;
	private String joue;
	private String pts;
	
	private Bitmap imgLogo;

	public String getEquipe() {
		return equipe;
	}

	public void setEquipe(String equipe) {
		this.equipe = equipe;
	}

	public String getJoue() {
		return joue;
	}

	public void setJoue(String joue) {
		this.joue = joue;
	}

	public String getRang() {
		return rang;
	}

	public void setRang(String rang) {
		this.rang = rang;
	}
	
	public Bitmap getImgLogo() {
		return imgLogo;
	}

	public void setImgLogo(Bitmap imgLogo) {
		this.imgLogo = imgLogo;
	}

	public String getPts() {
		return pts;
	}

	public void setPts(String pts) {
		this.pts = pts;
	}
}
