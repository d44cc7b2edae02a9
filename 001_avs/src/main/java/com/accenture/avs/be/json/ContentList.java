package com.accenture.avs.be.json;

import com.accenture.avs.be.json.response.GenericOutputJSON;

/**
 * Mobile GetContentList response: the GenericOutputJSON envelope with a ContentsList as resultObj.
 */
public class ContentList extends GenericOutputJSON {
}
