/*
 * Holds a day, month and title as unparsed strings, each private behind a getter and setter.
 */
package com.Model;

public class YouTube
{
	private String day;

	private String month;

	private String title;

	public String getDay()
	{
		return day;
	}

	public void setDay(String day)
	{
		this.day = day;
	}

	public String getMonth()
	{
		return month;
	}

	public void setMonth(String month)
	{
		this.month = month;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
