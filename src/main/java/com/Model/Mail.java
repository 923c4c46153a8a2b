package com.Model;

// A prayer request as PrayerFragment's validate collects it from the form.
public class Mail
{
	/**
	 * Every field stays null until it is set, and member is kept as text.
	 */
	private String name;

	private String phone;

	private String email;

	private String prayer;

	private String member;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setPrayer(String prayer)
	{
		this.prayer = prayer;
	}

	public void setMember(String member)
	{
		this.member = member;
	}
}
