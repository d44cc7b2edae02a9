package com.accenture.avs.be.json.response;

/**
 * GetLast7Day response: the GenericOutputJSON envelope with a ContainerCategoryLast7Day as resultObj.
 */
public class Last7DayContents extends GenericOutputJSON {
}
