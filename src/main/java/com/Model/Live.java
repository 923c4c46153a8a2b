/*
 * Holds a single private live URL string behind a getter and setter.
 */
package com.Model;

public class Live
{
	
	private String liveurl ;
	
	public String getLiveurl()
	{
		return liveurl ;
	}
	
	public  void setLiveurl(String liveurl)
	{
		this.liveurl = liveurl ;
	}
}
