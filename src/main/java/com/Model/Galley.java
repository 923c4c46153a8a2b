/*
 * Holds a preview image string and a thumbnail image string. Both fields are public and can also
 * be read and written through getter and setter pairs.
 */
package com.Model;

public class Galley
{
	public String image_preview ;

	public String image_thumbnail ;
	
	public String getThumbNailImage()
	{
		return image_thumbnail ;
	}
	
	public void setThumbnail(String img)
	{
		this.image_thumbnail = img ;
	}
	public String getPreview()
	{
		return image_preview ;
	}

	public void setPreview(String image_preview)
	{
		this.image_preview = image_preview ;
	}
	
}
