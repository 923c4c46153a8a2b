package com.Model;

// An item with a title: an about-us page (title, description, image url) or a speaker of the
// online prayers (name and picture).
public class About
{
	private String title;

	private String description;

	private String image;

	private int imageResource;

	public About()
	{
	}

	/**
	 * This is for a speaker of the online prayers: it takes a drawable resource id instead of an
	 * image url, and description and image stay null.
	 */
	public About(String title, int imageResource)
	{
		this.title = title;
		this.imageResource = imageResource;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public int getImageResource()
	{
		return imageResource;
	}
}
