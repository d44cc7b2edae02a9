/*
 * Holds one slot entry as plain data, with public fields mirrored by getters and setters that read
 * and write them unchanged.
 */
package com.accenture.avs.be.gateway.adv.origindigital.json;

public class Slots
{

	/**
	 * Unlike the other fields, slotId starts with a lowercase letter, so its setter qualifies the
	 * field with this to tell it apart from the same-named parameter.
	 */
	public Integer slotId;

	public String SlotName;

	public Integer StartSeconds;

	public String TemplatePart;

	/**
	 * DefaultDuration is the only field with a starting value: an empty string instead of null
	 * until set.
	 */
	public String DefaultDuration = "";

	public Integer Type;

	public String VASTUrl;

	public String getDefaultDuration()
	{
		return DefaultDuration;
	}

	public void setDefaultDuration(String defaultDuration)
	{
		DefaultDuration = defaultDuration;
	}

	public Integer getSlotId()
	{
		return slotId;
	}

	public void setSlotId(Integer slotId)
	{
		this.slotId = slotId;
	}

	public String getSlotName()
	{
		return SlotName;
	}

	public void setSlotName(String slotName)
	{
		SlotName = slotName;
	}

	public Integer getStartSeconds()
	{
		return StartSeconds;
	}

	public void setStartSeconds(Integer startSeconds)
	{
		StartSeconds = startSeconds;
	}

	public String getTemplatePart()
	{
		return TemplatePart;
	}

	public void setTemplatePart(String templatePart)
	{
		TemplatePart = templatePart;
	}

	public Integer getType()
	{
		return Type;
	}

	public void setType(Integer type)
	{
		Type = type;
	}

	public String getVASTUrl()
	{
		return VASTUrl;
	}

	public void setVASTUrl(String vASTUrl)
	{
		VASTUrl = vASTUrl;
	}

}
