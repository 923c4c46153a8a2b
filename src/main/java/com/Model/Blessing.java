package com.Model;

// One row of the blessings table: the list shows title, date, month and speaker; the message
// screen gets all of them. The verse is kept under "name", as BlessingFragment stores it.
public class Blessing
{
	/**
	 * Every field is null until its setter runs, so a getter returns null for any column the
	 * source row did not set.
	 */
	private String title, month, speaker, date, message, name, prayer, gist;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Month and date are kept as the strings given and are never parsed.
	 */
	public String getMonth()
	{
		return month;
	}

	public void setMonth(String month)
	{
		this.month = month;
	}

	public String getSpeaker()
	{
		return speaker;
	}

	public void setSpeaker(String speaker)
	{
		this.speaker = speaker;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPrayer()
	{
		return prayer;
	}

	public void setPrayer(String prayer)
	{
		this.prayer = prayer;
	}

	public String getGist()
	{
		return gist;
	}

	public void setGist(String gist)
	{
		this.gist = gist;
	}
}
