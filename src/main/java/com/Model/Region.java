/*
 * Holds one prayer tower; every field is set once in the constructor and afterwards only read,
 * since there are no setters.
 */
package com.Model;

// A prayer tower of a city: its address, contacts, coordinates and name.
public class Region
{
	private String address, contact, otherContact, title;

	private double latitude, longitude;

	/**
	 * The coordinates come between contact and otherContact, so callers pass latitude and
	 * longitude third and fourth, not last.
	 */
	public Region(String address, String contact, double latitude, double longitude, String otherContact, String title)
	{
		this.address = address;
		this.contact = contact;
		this.latitude = latitude;
		this.longitude = longitude;
		this.otherContact = otherContact;
		this.title = title;
	}

	public String getAddress()
	{
		return address;
	}

	public String getContact()
	{
		return contact;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public String getOtherContact()
	{
		return otherContact;
	}

	public String getTitle()
	{
		return title;
	}
}
