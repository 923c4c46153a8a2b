/*
 * Holds a speaker name, an array of language strings and an integer size behind getters and
 * setters; the array reference is stored and returned as given, not copied.
 */
package com.Model;

public class Resource
{
	private String[] languages;

	private int size;

	private String speaker;

	public void setSpeaker(String speaker)
	{
		this.speaker = speaker;
	}

	public String getSpeaker()
	{
		return speaker;
	}

	public void setLanguages(String[] languages)
	{
		this.languages = languages;
	}

	public String[] getLanguages()
	{
		return this.languages;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public int getSize()
	{
		return this.size;
	}
}
