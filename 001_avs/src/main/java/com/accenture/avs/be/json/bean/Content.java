/*
 * Wraps a single ContentDetails object, which is null until setContent is called.
 */
package com.accenture.avs.be.json.bean;

public class Content {
	
	private ContentDetails content=null;

	public ContentDetails getContent() {
		return content;
	}

	public void setContent(ContentDetails content) {
		this.content = content;
	}

	
}
