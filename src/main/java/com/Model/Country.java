/*
 * Holds a country identifier string, exposed directly and through accessors.
 */
package com.Model;

public class Country
{
	public String countryId;

	public void setCountryId(String countryId)
	{
		this.countryId = countryId;
	}

	public String getCountryId()
	{
		return countryId;
	}

}
