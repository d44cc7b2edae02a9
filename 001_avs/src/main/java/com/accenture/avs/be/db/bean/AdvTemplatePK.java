/*
 * Holds a template id and a platform id as a serializable pair; both start at 0 rather than null,
 * and the class adds only getters and setters with no equality of its own.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

public class AdvTemplatePK implements Serializable {
	//default serial version id, required for serializable classes.
	private static final long serialVersionUID = 1L;

	private Long templateId=0l;
	private Long platformId=0l;
	
	public Long getTemplateId() {
		return templateId;
	}
	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}
	public Long getPlatformId() {
		return platformId;
	}
	public void setPlatformId(Long platformId) {
		this.platformId = platformId;
	}
	
}
