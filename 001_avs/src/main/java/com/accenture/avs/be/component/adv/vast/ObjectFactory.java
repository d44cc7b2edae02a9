package com.accenture.avs.be.component.adv.vast;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry of the VAST 2.0 classes, found by {@code JAXBContext.newInstance("com.accenture.avs.be.component.adv.vast")}.
 */
@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	/** Creates an empty {@link VAST} root. */
	public VAST createVAST() {
		return new VAST();
	}
}
