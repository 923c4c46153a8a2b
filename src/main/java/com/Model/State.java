/*
 * Holds a package-private state identifier string with a getter and setter.
 */
package com.Model;

public class State
{
	String stateId;

	public void setStateId(String stateId)
	{
		this.stateId = stateId;
	}

	public String getStateId()
	{
		return stateId;
	}

}
