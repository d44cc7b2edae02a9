package com.accenture.avs.be.json.bean;

import com.accenture.avs.be.json.response.GenericOutputJSON;

/**
 * GetRecommendedContents response: the GenericOutputJSON envelope with a ReccomendationCategory
 * as resultObj.
 */
public class Recomendations extends GenericOutputJSON {
}
