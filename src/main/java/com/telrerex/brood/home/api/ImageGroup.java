/*
 * Maps role names to the images of a DisplayItem. Each accessor is a plain get on one fixed key,
 * so a role the data leaves out yields null and callers must check for it.
 */
package com.telrerex.brood.home.api;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The images of a DisplayItem, keyed by their role. A missing role reads as null.
 */
public class ImageGroup extends HashMap<String, ImageGroup.Image> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * One image entry. It is Serializable, so a whole group can be serialized along with the item
	 * that owns it.
	 */
	public static class Image implements Serializable {
		private static final long serialVersionUID = 1L;
		public String url;
		public String align;
	}

	public Image poster() {
		return get("poster");
	}

	public Image icon() {
		return get("icon");
	}

	public Image fore() {
		return get("fore");
	}

	public Image left_top_corner() {
		return get("left_top_corner");
	}

	public Image right_top_corner() {
		return get("right_top_corner");
	}

	public Image left_bottom_corner() {
		return get("left_bottom_corner");
	}

	public Image right_bottom_corner() {
		return get("right_bottom_corner");
	}
}
