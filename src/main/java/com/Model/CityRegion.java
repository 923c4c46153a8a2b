package com.Model;

// A prayer tower of a city as CityFragment collects it and RegionListAdapter shows it.
public class CityRegion
{
	private String id, address, contact;

	/**
	 * Latitude and longitude are 0.0 until their setters run, so an unset tower reads as 0,0.
	 */
	private double latitude, longitude;

	public void setId(String id)
	{
		this.id = id;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getContact()
	{
		return contact;
	}

	public void setContact(String contact)
	{
		this.contact = contact;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}
}
