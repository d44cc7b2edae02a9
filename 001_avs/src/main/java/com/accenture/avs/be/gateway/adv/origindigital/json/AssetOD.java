/*
 * Holds one asset response as plain data. Each value sits in a public, capitalized field that
 * callers may read or write directly. The paired getters and setters read and write those same
 * fields without checks or conversions. Two nested lists carry Slots entries and VideoActions
 * entries. Every field, the lists included, starts as null until set.
 */
package com.accenture.avs.be.gateway.adv.origindigital.json;

import java.util.List;

public class AssetOD
{

	public String AssetName;

	public String City;

	public String Country;

	public String CountryCode;

	/**
	 * The numeric identifiers are boxed Integer values, so an absent value stays null instead of
	 * becoming 0. Unboxing one that was never set throws NullPointerException.
	 */
	public Integer CreativeInsertionID;

	public String Description;

	public Integer EdgeLocationID;

	public Integer LocationID;

	public String Message;

	public Integer PositionID;

	public String RegionCode;

	public String ServerAddress;

	public String SessionID;

	/**
	 * The list has no default value, so readers must allow for null as well as for an empty list.
	 */
	public List<Slots> Slots;

	/**
	 * Success is a Boolean with three possible states: true, false, or null when never set. Using
	 * it directly in an if statement unboxes it and throws on null.
	 */
	public Boolean Success;

	public String Thumbnail;

	public List<VideoActions> VideoActions;

	public String getAssetName()
	{
		return AssetName;
	}

	public void setAssetName(String assetName)
	{
		AssetName = assetName;
	}

	public String getCity()
	{
		return City;
	}

	public void setCity(String city)
	{
		City = city;
	}

	public String getCountry()
	{
		return Country;
	}

	public void setCountry(String country)
	{
		Country = country;
	}

	public String getCountryCode()
	{
		return CountryCode;
	}

	public void setCountryCode(String countryCode)
	{
		CountryCode = countryCode;
	}

	public Integer getCreativeInsertionID()
	{
		return CreativeInsertionID;
	}

	public void setCreativeInsertionID(Integer creativeInsertionID)
	{
		CreativeInsertionID = creativeInsertionID;
	}

	public String getDescription()
	{
		return Description;
	}

	public void setDescription(String description)
	{
		Description = description;
	}

	public Integer getEdgeLocationID()
	{
		return EdgeLocationID;
	}

	public void setEdgeLocationID(Integer edgeLocationID)
	{
		EdgeLocationID = edgeLocationID;
	}

	public Integer getLocationID()
	{
		return LocationID;
	}

	public void setLocationID(Integer locationID)
	{
		LocationID = locationID;
	}

	public String getMessage()
	{
		return Message;
	}

	public void setMessage(String message)
	{
		Message = message;
	}

	public Integer getPositionID()
	{
		return PositionID;
	}

	public void setPositionID(Integer positionID)
	{
		PositionID = positionID;
	}

	public String getRegionCode()
	{
		return RegionCode;
	}

	public void setRegionCode(String regionCode)
	{
		RegionCode = regionCode;
	}

	public String getServerAddress()
	{
		return ServerAddress;
	}

	public void setServerAddress(String serverAddress)
	{
		ServerAddress = serverAddress;
	}

	public String getSessionID()
	{
		return SessionID;
	}

	public void setSessionID(String sessionID)
	{
		SessionID = sessionID;
	}

	/**
	 * Returns the stored list reference itself, so changes a caller makes to that list show up in
	 * this object. The fully qualified type names the same Slots class as the field.
	 */
	public List<com.accenture.avs.be.gateway.adv.origindigital.json.Slots> getSlots()
	{
		return Slots;
	}

	public void setSlots(List<com.accenture.avs.be.gateway.adv.origindigital.json.Slots> slots)
	{
		Slots = slots;
	}

	public Boolean getSuccess()
	{
		return Success;
	}

	public void setSuccess(Boolean success)
	{
		Success = success;
	}

	public String getThumbnail()
	{
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		Thumbnail = thumbnail;
	}

	public List<com.accenture.avs.be.gateway.adv.origindigital.json.VideoActions> getVideoActions()
	{
		return VideoActions;
	}

	public void setVideoActions(List<com.accenture.avs.be.gateway.adv.origindigital.json.VideoActions> videoActions)
	{
		VideoActions = videoActions;
	}

}
