/*
 * Holds one match row: hour, two team names and score as strings, plus one logo bitmap per team.
 * ResultatAdapter.getView reads every getter to fill one list row, passing the bitmaps to image
 * views and the strings to text views, so a null field leaves that view empty.
 */
package com.lorvanix.footnews.entity;

import android.graphics.Bitmap;

public class Resultat {
	
    private String hour;
    private String equipeDom;
    private String equipeExt;
    private String score;

    private Bitmap logoDom;
    private Bitmap logoExt;

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getEquipeDom() {
		return equipeDom;
	}

	public void setEquipeDom(String equipeDom) {
		this.equipeDom = equipeDom;
	}

	public String getEquipeExt() {
		return equipeExt;
	}

	public void setEquipeExt(String equipeExt) {
		this.equipeExt = equipeExt;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public Bitmap getLogoDom() {
		return logoDom;
	}

	public void setLogoDom(Bitmap bitmap) {
		this.logoDom = bitmap;
	}
	
	public Bitmap getLogoExt() {
		return logoExt;
	}

	public void setLogoExt(Bitmap bitmap) {
		this.logoExt = bitmap;
	}

	/**
	 * Meant for logging; string concatenation prints any unset field as null instead of throwing.
	 */
	@Override
	public String toString() {
		return "Resultat [hour=" + hour + ", equipeDom=" + equipeDom
				+ ", equipeExt=" + equipeExt + ", score=" + score + ", logoDom="
				+ logoDom + ", logoExt=" + logoExt + "]";
	}

}
