package com.accenture.avs.be.json.specialContents;

import com.accenture.avs.be.json.response.GenericOutputJSON;

/**
 * Mobile GetSpecialContents response: the GenericOutputJSON envelope with a
 * ContainerCategoryListForSpecialContentsMobile as resultObj.
 */
public class CategoryListSpecialContentsMobile extends GenericOutputJSON {
}
