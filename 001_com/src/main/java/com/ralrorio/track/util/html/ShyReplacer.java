package com.ralrorio.track.util.html;

public class ShyReplacer {

   /**
    * Regex for the literal text "[-]". Null input is returned unchanged.
    */
   private static final String SHY_SOURCE = "\\[\\-\\]";
   private static final String HTML_SHY_TARGET = "&shy;";
   /**
    * In a replacement string a backslash escapes the next character, so this writes a single
    * backslash followed by a hyphen.
    */
   private static final String LATEXT_SHY_TARGET = "\\\\-";

   /**
    * Replace the square bracket for soft hyphen with html character code for soft hyphen
    */
   public static String replaceHtmlShy(String html){
      if (html!=null){
         html = html.replaceAll(SHY_SOURCE, HTML_SHY_TARGET);
      }
      return html;
   }

   /**
    * Replace the square bracket for soft hyphen with latex character code for soft hyphen
    */
   public static String replaceLatexShy(String html){
      if (html!=null){
         html = html.replaceAll(SHY_SOURCE, LATEXT_SHY_TARGET);
      }
      return html;
   }
}
