/*
 * Holds one activity or item row from a list response: identifiers, title, prices, coordinates and
 * image, all kept as strings. The only numeric field, distance, is cast to long in NewNearActivity
 * and formatted into the row text next to the title. The fields have getters but no setters, and
 * nothing here assigns them.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class AcBean extends CBaseResult {

	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private String title;
	private String age;
	private String tabel;
	private String price;
	private String old_price;
	private String hottype;
	private String counts;
	private String lat;
	private String lng;
	private String image;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getAge() {
		return age;
	}

	public String getTabel() {
		return tabel;
	}

	public String getPrice() {
		return price;
	}

	public String getOld_price() {
		return old_price;
	}

	public String getHottype() {
		return hottype;
	}

	public String getCounts() {
		return counts;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getImage() {
		return image;
	}
	/**
	 * Stays 0 when never assigned; NewNearActivity truncates it with a long cast before
	 * formatting.
	 */
	private double distance;

	public double getDistance() {
		return distance;
	}
}
