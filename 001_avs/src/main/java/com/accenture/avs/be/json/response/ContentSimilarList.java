package com.accenture.avs.be.json.response;

/**
 * GetSimilarContents response: the GenericOutputJSON envelope with a ContentsSimilarList as resultObj.
 */
public class ContentSimilarList extends GenericOutputJSON {
}
