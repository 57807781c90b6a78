/*
 * Translates an HTML color, given as a #hex value, an rgb(...) expression or a color name, into
 * the argument text that LaTeX color commands take. getColor returns the form with the model in
 * square brackets, such as [HTML]{FF0000}, while getDefineColor returns the same choices with the
 * model in braces, such as {HTML}{FF0000}. Both methods follow one decision order: hex prefix,
 * then rgb prefix, then the fixed set of names handed to LaTeX unchanged, then the
 * case-insensitive HTML name table, and finally black. The two lookup tables are static and built
 * once when the class loads, so callers need no setup.
 */
package com.ralrorio.track.util.html;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members and keeps no per-call state; both converters read the same two tables.
 */
public class LatexColor {

   /**
    * Get the color corresponding to the html color name or html hex color value.
    * The return value is without leading \\textcolor because it be used in \\colorbox or \\cellcolor as well
    *
    * @param htmlColor the html color name, hex value or rgb value
    * @return the latex color specification
    */
   public static String getColor(String htmlColor) {
      // Each of the five branches below assigns this, so non-null input always produces a non-null
      // result.
      String laTexColor;
      // Input must not be null, because this first startsWith call would throw a
      // NullPointerException. Hex input is not checked for length or digits: '#ff8800' becomes
      // [HTML]{FF8800}, and '#abc' becomes [HTML]{ABC} with its length unchanged.
      if (htmlColor.startsWith("#")) {
         laTexColor = "[HTML]{" + htmlColor.substring(1).toUpperCase() + "}";
      } else if (htmlColor.startsWith("rgb")) {
         // The input starts with 'rgb', so indexOf returns 0 here and the cut below begins right
         // after those three letters.
         int indexOfStart = htmlColor.indexOf("rgb");
         laTexColor = htmlColor.substring(indexOfStart + "rgb".length()).trim();
         // Trace for 'rgb(255, 0, 0)': the cut gives '(255, 0, 0)', removing both parentheses
         // leaves '255, 0, 0', and the result is [RGB]{255, 0, 0}. The components pass through
         // with their commas and spaces.
         laTexColor = laTexColor.replace("(", "");
         laTexColor = laTexColor.replace(")", "");
         laTexColor = "[RGB]{" + laTexColor + "}";
      } else {
         // This is an exact, case-sensitive match against the names passed to LaTeX unchanged.
         // 'red' yields {red}, while 'Red' misses here and falls through to the HTML table.
         if (laTexColors.contains(htmlColor)) {
            laTexColor = "{" + htmlColor + "}";
         } else {
            // Lower-casing the input matches the lower-case keys, which makes this lookup
            // case-insensitive. 'Red' finds '#FF0000' and yields [HTML]{FF0000}, and 'Navy' yields
            // [HTML]{000080}.
            String htmlHex = htmlColorToHexMap.get(htmlColor.toLowerCase());
            if (htmlHex != null) {
               laTexColor = "[HTML]{" + htmlHex.substring(1).toUpperCase() + "}";
            } else {
               // Names found in neither table fall back to black instead of raising an error.
               laTexColor = "{black}";
            }
         }
      }
      return laTexColor;
   }

   /**
    * Get the color model and value corresponding to the html color name or html hex color value.
    *
    * @param htmlColor the html color name, hex value or rgb value
    * @return the latex color specification
    */
   public static String getDefineColor(String htmlColor) {
      // This follows the same decision order as getColor, but wraps the model in braces instead of
      // square brackets, giving a separate model argument and a separate value argument. '#ff8800'
      // gives {HTML}{FF8800}, and 'rgb(0,128,0)' gives {RGB}{0,128,0}.
      String laTexColor;
      if (htmlColor.startsWith("#")) {
         laTexColor = "{HTML}{" + htmlColor.substring(1).toUpperCase() + "}";
      } else if (htmlColor.startsWith("rgb")) {
         int indexOfStart = htmlColor.indexOf("rgb");
         laTexColor = htmlColor.substring(indexOfStart + "rgb".length()).trim();
         laTexColor = laTexColor.replace("(", "");
         laTexColor = laTexColor.replace(")", "");
         laTexColor = "{RGB}{" + laTexColor + "}";
      } else {
         // Names from the base set keep the single-group form {name}, and so does the black
         // fallback below. Only the hex, rgb and table paths return two groups.
         if (laTexColors.contains(htmlColor)) {
            laTexColor = "{" + htmlColor + "}";
         } else {
            String htmlHex = htmlColorToHexMap.get(htmlColor.toLowerCase());
            if (htmlHex != null) {
               laTexColor = "{HTML}{" + htmlHex.substring(1).toUpperCase() + "}";
            } else {
               laTexColor = "{black}";
            }
         }
      }
      return laTexColor;
   }

   /**
    * Holds the names that both converters pass through verbatim. It is filled once during class
    * initialization, before any static method can read it. Lookups against it are case-sensitive,
    * so every entry is lower case.
    */
   private static Set<String> laTexColors = getLaTexColors();

   /**
    * Builds the 19 base names. 'darkgray' and 'lightgray' appear only with the 'gray' spelling, so
    * 'darkgrey' misses this set and is resolved through the HTML table to a hex value instead.
    */
   private static Set<String> getLaTexColors() {
      Set<String> colors = new HashSet<String>();
      colors.add("black");
      colors.add("blue");
      colors.add("brown");
      colors.add("cyan");
      colors.add("darkgray");
      colors.add("gray");
      colors.add("green");
      colors.add("lightgray");
      colors.add("lime");
      colors.add("magenta");
      colors.add("olive");
      colors.add("orange");
      colors.add("pink");
      colors.add("purple");
      colors.add("red");
      colors.add("teal");
      colors.add("violet");
      colors.add("white");
      colors.add("yellow");
      return colors;
   }

   /**
    * Maps lower-case HTML color names to '#RRGGBB' values. The field is package-private, so other
    * classes in this package can read it too. Both converters strip the leading '#' from a value
    * and upper-case the rest before use.
    */
   static Map<String, String> htmlColorToHexMap = getHTMLColorHex();

   /**
    * Each name is lowered as it is inserted, so a lookup with a lowered input succeeds whatever
    * case the caller used. The grey and gray spellings are separate keys with equal values, as are
    * alias pairs such as Aqua and Cyan or Fuchsia and Magenta.
    */
   private static Map<String, String> getHTMLColorHex() {
      Map<String, String> nameToHex = new HashMap<>();
      nameToHex.put("AliceBlue".toLowerCase(), "#F0F8FF");
      nameToHex.put("AntiqueWhite".toLowerCase(), "#FAEBD7");
      nameToHex.put("Aqua".toLowerCase(), "#00FFFF");
      nameToHex.put("Aquamarine".toLowerCase(), "#7FFFD4");
      nameToHex.put("Azure".toLowerCase(), "#F0FFFF");
      nameToHex.put("Beige".toLowerCase(), "#F5F5DC");
      nameToHex.put("Bisque".toLowerCase(), "#FFE4C4");
      nameToHex.put("Black".toLowerCase(), "#000000");
      nameToHex.put("BlanchedAlmond".toLowerCase(), "#FFEBCD");
      nameToHex.put("Blue".toLowerCase(), "#0000FF");
      nameToHex.put("BlueViolet".toLowerCase(), "#8A2BE2");
      nameToHex.put("Brown".toLowerCase(), "#A52A2A");
      nameToHex.put("BurlyWood".toLowerCase(), "#DEB887");
      nameToHex.put("CadetBlue".toLowerCase(), "#5F9EA0");
      nameToHex.put("Chartreuse".toLowerCase(), "#7FFF00");
      nameToHex.put("Chocolate".toLowerCase(), "#D2691E");
      nameToHex.put("Coral".toLowerCase(), "#FF7F50");
      nameToHex.put("CornflowerBlue".toLowerCase(), "#6495ED");
      nameToHex.put("Cornsilk".toLowerCase(), "#FFF8DC");
      nameToHex.put("Crimson".toLowerCase(), "#DC143C");
      nameToHex.put("Cyan".toLowerCase(), "#00FFFF");
      nameToHex.put("DarkBlue".toLowerCase(), "#00008B");
      nameToHex.put("DarkCyan".toLowerCase(), "#008B8B");
      nameToHex.put("DarkGoldenRod".toLowerCase(), "#B8860B");
      nameToHex.put("DarkGray".toLowerCase(), "#A9A9A9");
      nameToHex.put("DarkGrey".toLowerCase(), "#A9A9A9");
      nameToHex.put("DarkGreen".toLowerCase(), "#006400");
      nameToHex.put("DarkKhaki".toLowerCase(), "#BDB76B");
      nameToHex.put("DarkMagenta".toLowerCase(), "#8B008B");
      nameToHex.put("DarkOliveGreen".toLowerCase(), "#556B2F");
      nameToHex.put("DarkOrange".toLowerCase(), "#FF8C00");
      nameToHex.put("DarkOrchid".toLowerCase(), "#9932CC");
      nameToHex.put("DarkRed".toLowerCase(), "#8B0000");
      nameToHex.put("DarkSalmon".toLowerCase(), "#E9967A");
      nameToHex.put("DarkSeaGreen".toLowerCase(), "#8FBC8F");
      nameToHex.put("DarkSlateBlue".toLowerCase(), "#483D8B");
      nameToHex.put("DarkSlateGray".toLowerCase(), "#2F4F4F");
      nameToHex.put("DarkSlateGrey".toLowerCase(), "#2F4F4F");
      nameToHex.put("DarkTurquoise".toLowerCase(), "#00CED1");
      nameToHex.put("DarkViolet".toLowerCase(), "#9400D3");
      nameToHex.put("DeepPink".toLowerCase(), "#FF1493");
      nameToHex.put("DeepSkyBlue".toLowerCase(), "#00BFFF");
      nameToHex.put("DimGray".toLowerCase(), "#696969");
      nameToHex.put("DimGrey".toLowerCase(), "#696969");
      nameToHex.put("DodgerBlue".toLowerCase(), "#1E90FF");
      nameToHex.put("FireBrick".toLowerCase(), "#B22222");
      nameToHex.put("FloralWhite".toLowerCase(), "#FFFAF0");
      nameToHex.put("ForestGreen".toLowerCase(), "#228B22");
      nameToHex.put("Fuchsia".toLowerCase(), "#FF00FF");
      nameToHex.put("Gainsboro".toLowerCase(), "#DCDCDC");
      nameToHex.put("GhostWhite".toLowerCase(), "#F8F8FF");
      nameToHex.put("Gold".toLowerCase(), "#FFD700");
      nameToHex.put("GoldenRod".toLowerCase(), "#DAA520");
      nameToHex.put("Gray".toLowerCase(), "#808080");
      nameToHex.put("Grey".toLowerCase(), "#808080");
      nameToHex.put("Green".toLowerCase(), "#008000");
      nameToHex.put("GreenYellow".toLowerCase(), "#ADFF2F");
      nameToHex.put("HoneyDew".toLowerCase(), "#F0FFF0");
      nameToHex.put("HotPink".toLowerCase(), "#FF69B4");
      nameToHex.put("IndianRed".toLowerCase(), "#CD5C5C");
      nameToHex.put("Indigo".toLowerCase(), "#4B0082");
      nameToHex.put("Ivory".toLowerCase(), "#FFFFF0");
      nameToHex.put("Khaki".toLowerCase(), "#F0E68C");
      nameToHex.put("Lavender".toLowerCase(), "#E6E6FA");
      nameToHex.put("LavenderBlush".toLowerCase(), "#FFF0F5");
      nameToHex.put("LawnGreen".toLowerCase(), "#7CFC00");
      nameToHex.put("LemonChiffon".toLowerCase(), "#FFFACD");
      nameToHex.put("LightBlue".toLowerCase(), "#ADD8E6");
      nameToHex.put("LightCoral".toLowerCase(), "#F08080");
      nameToHex.put("LightCyan".toLowerCase(), "#E0FFFF");
      nameToHex.put("LightGoldenRodYellow".toLowerCase(), "#FAFAD2");
      nameToHex.put("LightGray".toLowerCase(), "#D3D3D3");
      nameToHex.put("LightGrey".toLowerCase(), "#D3D3D3");
      nameToHex.put("LightGreen".toLowerCase(), "#90EE90");
      nameToHex.put("LightPink".toLowerCase(), "#FFB6C1");
      nameToHex.put("LightSalmon".toLowerCase(), "#FFA07A");
      nameToHex.put("LightSeaGreen".toLowerCase(), "#20B2AA");
      nameToHex.put("LightSkyBlue".toLowerCase(), "#87CEFA");
      nameToHex.put("LightSlateGray".toLowerCase(), "#778899");
      nameToHex.put("LightSlateGrey".toLowerCase(), "#778899");
      nameToHex.put("LightSteelBlue".toLowerCase(), "#B0C4DE");
      nameToHex.put("LightYellow".toLowerCase(), "#FFFFE0");
      nameToHex.put("Lime".toLowerCase(), "#00FF00");
      nameToHex.put("LimeGreen".toLowerCase(), "#32CD32");
      nameToHex.put("Linen".toLowerCase(), "#FAF0E6");
      nameToHex.put("Magenta".toLowerCase(), "#FF00FF");
      nameToHex.put("Maroon".toLowerCase(), "#800000");
      nameToHex.put("MediumAquaMarine".toLowerCase(), "#66CDAA");
      nameToHex.put("MediumBlue".toLowerCase(), "#0000CD");
      nameToHex.put("MediumOrchid".toLowerCase(), "#BA55D3");
      nameToHex.put("MediumPurple".toLowerCase(), "#9370DB");
      nameToHex.put("MediumSeaGreen".toLowerCase(), "#3CB371");
      nameToHex.put("MediumSlateBlue".toLowerCase(), "#7B68EE");
      nameToHex.put("MediumSpringGreen".toLowerCase(), "#00FA9A");
      nameToHex.put("MediumTurquoise".toLowerCase(), "#48D1CC");
      nameToHex.put("MediumVioletRed".toLowerCase(), "#C71585");
      nameToHex.put("MidnightBlue".toLowerCase(), "#191970");
      nameToHex.put("MintCream".toLowerCase(), "#F5FFFA");
      nameToHex.put("MistyRose".toLowerCase(), "#FFE4E1");
      nameToHex.put("Moccasin".toLowerCase(), "#FFE4B5");
      nameToHex.put("NavajoWhite".toLowerCase(), "#FFDEAD");
      nameToHex.put("Navy".toLowerCase(), "#000080");
      nameToHex.put("OldLace".toLowerCase(), "#FDF5E6");
      nameToHex.put("Olive".toLowerCase(), "#808000");
      nameToHex.put("OliveDrab".toLowerCase(), "#6B8E23");
      nameToHex.put("Orange".toLowerCase(), "#FFA500");
      nameToHex.put("OrangeRed".toLowerCase(), "#FF4500");
      nameToHex.put("Orchid".toLowerCase(), "#DA70D6");
      nameToHex.put("PaleGoldenRod".toLowerCase(), "#EEE8AA");
      nameToHex.put("PaleGreen".toLowerCase(), "#98FB98");
      nameToHex.put("PaleTurquoise".toLowerCase(), "#AFEEEE");
      nameToHex.put("PaleVioletRed".toLowerCase(), "#DB7093");
      nameToHex.put("PapayaWhip".toLowerCase(), "#FFEFD5");
      nameToHex.put("PeachPuff".toLowerCase(), "#FFDAB9");
      nameToHex.put("Peru".toLowerCase(), "#CD853F");
      nameToHex.put("Pink".toLowerCase(), "#FFC0CB");
      nameToHex.put("Plum".toLowerCase(), "#DDA0DD");
      nameToHex.put("PowderBlue".toLowerCase(), "#B0E0E6");
      nameToHex.put("Purple".toLowerCase(), "#800080");
      nameToHex.put("RebeccaPurple".toLowerCase(), "#663399");
      nameToHex.put("Red".toLowerCase(), "#FF0000");
      nameToHex.put("RosyBrown".toLowerCase(), "#BC8F8F");
      nameToHex.put("RoyalBlue".toLowerCase(), "#4169E1");
      nameToHex.put("SaddleBrown".toLowerCase(), "#8B4513");
      nameToHex.put("Salmon".toLowerCase(), "#FA8072");
      nameToHex.put("SandyBrown".toLowerCase(), "#F4A460");
      nameToHex.put("SeaGreen".toLowerCase(), "#2E8B57");
      nameToHex.put("SeaShell".toLowerCase(), "#FFF5EE");
      nameToHex.put("Sienna".toLowerCase(), "#A0522D");
      nameToHex.put("Silver".toLowerCase(), "#C0C0C0");
      nameToHex.put("SkyBlue".toLowerCase(), "#87CEEB");
      nameToHex.put("SlateBlue".toLowerCase(), "#6A5ACD");
      nameToHex.put("SlateGray".toLowerCase(), "#708090");
      nameToHex.put("SlateGrey".toLowerCase(), "#708090");
      nameToHex.put("Snow".toLowerCase(), "#FFFAFA");
      nameToHex.put("SpringGreen".toLowerCase(), "#00FF7F");
      nameToHex.put("SteelBlue".toLowerCase(), "#4682B4");
      nameToHex.put("Tan".toLowerCase(), "#D2B48C");
      nameToHex.put("Teal".toLowerCase(), "#008080");
      nameToHex.put("Thistle".toLowerCase(), "#D8BFD8");
      nameToHex.put("Tomato".toLowerCase(), "#FF6347");
      nameToHex.put("Turquoise".toLowerCase(), "#40E0D0");
      nameToHex.put("Violet".toLowerCase(), "#EE82EE");
      nameToHex.put("Wheat".toLowerCase(), "#F5DEB3");
      nameToHex.put("White".toLowerCase(), "#FFFFFF");
      nameToHex.put("WhiteSmoke".toLowerCase(), "#F5F5F5");
      nameToHex.put("Yellow".toLowerCase(), "#FFFF00");
      nameToHex.put("YellowGreen".toLowerCase(), "#9ACD32");
      // The map is returned as a plain mutable HashMap and stored in the static field above.
      return nameToHex;
   }

}
