package com.Model;

// One row of a resource table (minute with the pastor, prophecies, testimonies): an audio or video link.
public class ResourceThreeModel
{
	private String id;

	private String title;

	private String description;

	private String type;

	private String link;

	/**
	 * The fields are set only here, so an instance never changes after it is built. Type is kept
	 * as given.
	 */
	public ResourceThreeModel(String id, String title, String description, String type, String link)
	{
		this.id = id;
		this.title = title;
		this.description = description;
		this.type = type;
		this.link = link;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public String getType()
	{
		return type;
	}

	public String getLink()
	{
		return link;
	}
}
