package com.jc.english;

// Shared preferences file name and its keys
public class JCUtility
{
	public static	String ADVANCED_JC_APP = "ADVANCED_JC_APP"; 
	
	public static	String AUTH_CODE = "AUTH_CODE"; 
	
	public static	String REMEMBERED = "REMEMBERED"; 
}
