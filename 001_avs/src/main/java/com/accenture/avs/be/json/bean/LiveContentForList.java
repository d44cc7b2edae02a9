package com.accenture.avs.be.json.bean;

/**
 * One live content entry of a LiveContentList response (no properties are set by the current code).
 */
public class LiveContentForList {

}
