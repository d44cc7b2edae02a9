package com.accenture.avs.be.json.bean;

/**
 * One recommended item of a ThinChannelShowDto read from the recommendation engine JSON.
 */
public class DtoReccommendations {

}
