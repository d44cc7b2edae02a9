package com.accenture.avs.be.framework;

/**
 * Empty marker interface.
*/
public interface AvsServletExtension {
}
