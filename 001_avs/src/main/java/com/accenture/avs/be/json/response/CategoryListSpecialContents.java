package com.accenture.avs.be.json.response;

/**
 * GetSpecialContents response: the GenericOutputJSON envelope with a
 * ContainerCategoryListForSpecialContents as resultObj.
 */
public class CategoryListSpecialContents extends GenericOutputJSON {
}
