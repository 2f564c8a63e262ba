/*
 * Stand-in for the Baidu map SDK's LatLng (the real SDK ships Android native libraries that
 * can't be had here): a latitude/longitude pair in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
