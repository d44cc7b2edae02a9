package com.accenture.avs.be.gateway.adv.origindigital.json;

/**
 * One video action (trick event) of an Origin Digital asset response: its name and the URL to
 * call. Gson fills the public fields by name, so keep the field names as they are.
 */
public class VideoActions
{
	public String ActionName;
	public String ActionURL;

	public String getActionName()
	{
		return ActionName;
	}

	public void setActionName(String actionName)
	{
		ActionName = actionName;
	}

	public String getActionURL()
	{
		return ActionURL;
	}

	public void setActionURL(String actionURL)
	{
		ActionURL = actionURL;
	}
}
