package com.Model;

// One row of the TV schedule: the language, the channel and when the programme is on.
public class TVSchedule
{
	/**
	 * TVScheduleAdapter shows channel, day and time. Day and time are free text and are never
	 * parsed.
	 */
	private String language;

	private String channel;

	private String day;

	private String time;

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getChannel()
	{
		return channel;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public String getDay()
	{
		return day;
	}

	public void setDay(String day)
	{
		this.day = day;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}
}
