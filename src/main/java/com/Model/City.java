/*
 * Holds a city identifier string, exposed directly and through accessors.
 */
package com.Model;

public class City
{
	public String cityId;

	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	public String getCityId()
	{
		return cityId;
	}

}
