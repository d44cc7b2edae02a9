/*
 * Serializable holder for a single long bookmark value, which stays 0 until setBookmark is called.
 */
package com.accenture.avs.be.json.bean;

import java.io.Serializable;

public class BookmarkJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private long bookmark = 0;

	public long getBookmark() {
		return bookmark;
	}

	public void setBookmark(long bookmark) {
		this.bookmark = bookmark;
	}

}
