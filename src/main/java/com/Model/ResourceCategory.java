package com.Model;

// One resource item of a speaker: an audio or video link with its title and description.
public class ResourceCategory
{
	private String id;

	private String title;

	private String type;

	private String link;

	private String desc;

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * The type tells an audio link from a video one. It is stored as given and never checked.
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public String getLink()
	{
		return link;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getDesc()
	{
		return desc;
	}
}
