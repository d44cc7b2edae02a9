package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * AdvTemplate entity (ADV_TEMPLATE): an advertising template of a platform, keyed by
 * AdvTemplatePK (templateId, platformId).
 */
public class AdvTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private AdvTemplatePK compId = new AdvTemplatePK();
	private String templateName = "";

	public AdvTemplatePK getCompId() {
		return compId;
	}

	public void setCompId(AdvTemplatePK compId) {
		this.compId = compId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
}
