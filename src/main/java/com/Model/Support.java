package com.Model;

// A support-us item: title, description, cover image url and the page it leads to.
public class Support
{
	private String title;

	private String description;

	private String album_cover;

	private String weburl;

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

	/**
	 * ResourceAdapter hands this url to ImageLoader and skips it while the loader is not
	 * configured.
	 */
	public String getAlbum_cover()
	{
		return album_cover;
	}

	public void setAlbum_cover(String album_cover)
	{
		this.album_cover = album_cover;
	}

	public String getWeburl()
	{
		return weburl;
	}

	public void setWeburl(String weburl)
	{
		this.weburl = weburl;
	}
}
