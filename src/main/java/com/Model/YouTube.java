package com.Model;

public class YouTube
{
	private String day;

	private String month;

	private String title;

}
