package com.Model;

// A slide of the home screen: its image, the url it opens and its category (the screen it opens,
// or a phone number), which is also the caption the slide shows.
public class Home implements java.io.Serializable
{
	private String image;

	private String url;

	private String category;

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	/**
	 * This returns the category, so a slide's caption always matches the screen or number it
	 * opens.
	 */
	public String getName()
	{
		return category;
	}
}
