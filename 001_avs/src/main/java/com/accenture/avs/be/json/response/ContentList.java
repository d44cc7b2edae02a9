package com.accenture.avs.be.json.response;

/**
 * GetContentList response: the GenericOutputJSON envelope with a ContentsList as resultObj.
 */
public class ContentList extends GenericOutputJSON {
}
