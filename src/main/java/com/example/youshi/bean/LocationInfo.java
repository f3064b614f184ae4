/*
 * Serializable holder of a latitude, a longitude and an address in plain fields.
 */
package com.example.youshi.bean;

import java.io.Serializable;

/**
 * A position (degrees) with its address.
 */
public class LocationInfo implements Serializable {
	/**
	 * Kept fixed so serialized copies stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lon;
	private String address;

	/**
	 * Leaves both coordinates at 0.0 and the address null until the setters fill them.
	 */
	public LocationInfo() {
	}

	/**
	 * Longitude first, as the callers pass it.
	 */
	public LocationInfo(double lon, double lat) {
		this.lon = lon;
		this.lat = lat;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
