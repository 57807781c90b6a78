/*
 * Maps the alignment words left/center/right and top/middle/bottom to enum constants that each
 * carry a one-letter setting for LaTeX cell alignment. Each enum fills its own word-to-constant
 * map in a static block and exposes it through of().
 */
package com.ralrorio.track.util.html;

import java.util.HashMap;
import java.util.Map;

public class TableCellAlignUtil {

	public enum TextAlign {
		LEFT("left", "l"), CENTER("center", "c"), RIGHT("right", "r");

		private String align;
		private String makecellSetting;
		/**
		 * Enum constructors cannot use non-constant static fields, so the static block fills this
		 * map instead of the constructor.
		 */
		private static Map<String, TextAlign> map = new HashMap<String, TextAlign>();

		private TextAlign(String align, String makecellSetting) {
			this.align = align;
			this.makecellSetting = makecellSetting;
		}

		public String getAlign() {
			return align;
		}

		public String getMakecellSetting() {
			return makecellSetting;
		}

		/**
		 * The lookup is exact and case-sensitive, so 'Left' or an unknown word returns null.
		 */
		public static TextAlign of(String align) {
			return map.get(align);
		}

		static {
			for (TextAlign textAlign : TextAlign.values()) {
				map.put(textAlign.getAlign(), textAlign);
			}
		}

	}

	public enum VerticalAlign {
		/**
		 * MIDDLE uses 'c', the same letter that CENTER uses horizontally.
		 */
		TOP("top", "t"), MIDDLE("middle", "c"), BOTTOM("bottom", "b");

		private String align;
		private String makecellSetting;
		private static Map<String, VerticalAlign> map = new HashMap<String, VerticalAlign>();

		private VerticalAlign(String align, String makecellSetting) {
			this.align = align;
			this.makecellSetting = makecellSetting;
		}

		public String getAlign() {
			return align;
		}

		public String getMakecellSetting() {
			return makecellSetting;
		}

		public static VerticalAlign of(String align) {
			return map.get(align);
		}

		static {
			for (VerticalAlign verticalAlign : VerticalAlign.values()) {
				map.put(verticalAlign.getAlign(), verticalAlign);
			}
		}

	}

}
