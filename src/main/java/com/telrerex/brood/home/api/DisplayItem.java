/*
 * Serializable model of one displayable entry. It holds an id and namespace, text and price
 * fields, a launch target, UI layout hints, images, a string metadata map and optional client
 * layout data. target, ui_type, images and meta start out non-null, and clientData starts as null.
 * Equality uses only the id.
 */
package com.telrerex.brood.home.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DisplayItem implements Serializable {
	public String ns;
	public String id;
	public String title;
	public String sub_title;
	public String price;	
	public String priceOrig;
	public String brand;
	
	/**
	 * Starts non-null together with its params, so target.params.android_intent can be read
	 * without null checks.
	 */
	public Target target = new Target();

	public static class Target implements Serializable {
		private static final long serialVersionUID = 1L;

		public static class Params implements Serializable {
			private static final long serialVersionUID = 1L;
			public String android_intent;
		}

		public String url;
		public String entity;
		public String action;
		public Params params = new Params();
	}

	public static class UI implements Serializable {
		public static class Position implements Serializable {
			private static final long serialVersionUID = 1L;
			public int x;
			public int y;
			public int w;
			public int h;

			public String toString() {
				return "Pos(x:" + x + ",y:" + y + ",w:" + w + ",h:" + h + ")";
			}
		}

		/**
		 * BlockAdapter uses this as the row width when it splits grids whose unitary flag is set.
		 */
		public int columns;
		public String style;
		public String name;
		public float ratio;
		public Position pos = new Position();
		public String margin;
		public String align;
		public boolean unitary;
		/**
		 * Set by BlockAdapter.setBlock to "begin" or "end" on the first and last child blocks, and
		 * to null on the ones between.
		 */
		public String in_parent_pos;
	}

	public List<List<Integer>> highlighting;// 字符串中关键词的高亮位置

	public UI ui_type = new UI();

	public ImageGroup images = new ImageGroup();

	public Meta meta = new Meta();

	public int status;

	public static class LayoutPos implements Serializable {
		public int blockPos;
		public int itemPos;
		public String rootTab;
		public String tab;
	}
	public static class ClientData implements Serializable {
		public int baseHeight;
		public int baseWidth;
		public String margin;
		public LayoutPos fromPos;
		public LayoutPos layoutPos;
		public String type;
		public String value;
		public int row;
	}
	
	/**
	 * Has no initializer, so it stays null until assigned.
	 */
	public ClientData clientData;
	
	/**
	 * 元数据
	 */
	public static class Meta extends HashMap<String, String> implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Falls back to "0" when no "page" key is present. The other accessors return null for a
		 * missing key.
		 */
		public String page() {
			String page = get("page");
			return page == null ? "0" : page;
		}

		public String hits() {
			return get("hits");
		}

		public String more() {
			return get("more");
		}

		public String id() {
			return get("id");
		}

		public String url() {
			return get("url");
		}
	}

	/**
	 * Equality compares ids only and ignores all other fields. An item with no id equals none.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof DisplayItem)) return false;
		DisplayItem d = ((DisplayItem) o);
		return d.id != null && d.id.equals(this.id);
		
	}

	@Override
	public String toString() {
		return " ns:" + ns + " id:" + id + " target=" + target + " title:" + title + " images:" + images + " _ui:"
				+ ui_type;
	}

}
