package com.accenture.avs.be.json.bean;

import java.io.Serializable;

/**
 * One series recording rule in a SerialRecRulesJsonList; no caller reads or writes its fields yet.
 */
public class SerialRecRulesJson implements Serializable {

	private static final long serialVersionUID = 1L;

}
