/*
 * Empty marker interface implemented by AbstractDao and extended by LogUserAction.
 */
package com.accenture.avs.rec.commons;

public interface IGeneric {
}
