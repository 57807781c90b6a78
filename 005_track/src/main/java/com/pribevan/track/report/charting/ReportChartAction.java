/*
 * Struts action that streams a chart image for the report held in the user's session. It reads the
 * locale and the report beans from session attributes and takes state and title message resources
 * from the module. It then builds a ReportChart whose type comes from a request parameter. After
 * setting the response content type, it compares that type against five table entries. Three of
 * them draw through createChart(OutputStream), one draws the weekly chart in edited mode and one
 * draws it in created mode. The method then returns the forward looked up with a null name.
 */
package com.pribevan.track.report.charting;

import com.pribevan.track.report.ReportBeans;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public class ReportChartAction extends Action {

  private static Logger logger;
  /**
   * Mode codes passed to ReportChart.createChart(int, OutputStream); they must stay equal to
   * ReportChart's own createdMode and editedMode values.
   */
  public static final int createdMode = 1;
  public static final int editedMode = 2;
  /**
   * Cache for the class object that names the logger; filled in the static block.
   */
  static Class actionClass;
  /**
   * Lookup table of attribute names, parameter names, resource keys, a content type and log texts,
   * built when the class loads; code refers to entries only by index.
   */
  private static String[] strings = {
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
    decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
  };

  public ActionForward execute
  (
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest req,
    HttpServletResponse res
  )
  {
    ActionForward fwd;

    // getSession() creates a session if none exists, but such a session lacks the attributes read
    // below, so the report beans are null and building the chart throws NullPointerException.
    HttpSession session = req.getSession();

    Locale locale = (Locale) session.getAttribute(strings[8]);

    // The named bundle supplies the localized state labels, and the module default bundle supplies
    // the titles and axis labels.
    MessageResources stateResources = this.getResources(req,strings[3]);

    MessageResources titleResources = this.getResources(req);

    // A null type parameter throws NullPointerException inside setChartType, before anything is
    // written.
    String strType = req.getParameter(strings[13]);

    ReportBeans _reportBeans =(ReportBeans) session.getAttribute(strings[6]);

    ReportChart reportChart = new ReportChart(_reportBeans.getItems(), titleResources, stateResources, locale);
    // The type must be stored before any createChart call, because the chart object reads it to
    // choose the drawing path and titles.
    reportChart.setChartType(strType);

    // The content type is set before getOutputStream, so it applies to the image bytes.
    res.setContentType(strings[0]);

    ServletOutputStream sos;

    try {
      sos = res.getOutputStream();
      // Three type names draw through createChart(OutputStream), where the stored chartType picks
      // the pie or a bar chart; a type that matches none of the five branches writes no image.
      if (strType.equals(strings[4])) {
        reportChart.createChart(sos);
        logger.debug(strings[9]);
      } else if (strType.equals(strings[11])) {
        reportChart.createChart(sos);
        logger.debug(strings[12]);
      } else if (strType.equals(strings[5])) {
        reportChart.createChart(sos);
        logger.debug(strings[7]);
      } else if (strType.equals(strings[2])) {
        // A missing or non-numeric week parameter throws NumberFormatException here, before the
        // chart is drawn.
        Integer tmpWeek = new Integer(req.getParameter(strings[10]));
        logger.debug(strings[15]);
        reportChart.createChart(editedMode, sos);
      } else if (strType.equals(strings[14])) {
        Integer tmpWeek = new Integer(req.getParameter(strings[10]));
        logger.debug(strings[1]);
        reportChart.createChart(createdMode, sos);
      }
    } catch (IOException e) {
      // An IOException from getOutputStream is printed and not rethrown, so the action still
      // returns its forward.
      e.printStackTrace();
    }

    // The response body already holds the image, and the forward found for a null name is returned
    // as it is.
    fwd = mapping.findForward(null);

    return fwd;
  }
  static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
  static {
        // Runs once at class load; the ternary loads the class only when actionClass is still null
        // and stores it there.
        logger = Logger.getLogger((actionClass == null )? (actionClass = loadClass(decodeString(xorChars("")))): actionClass);
    }
    // first decoding step: strings shorter than two characters get their first character masked
    private static char[] xorChars(final String text) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        // A single-character string has its first character XORed with 0x2f; longer strings return
        // earlier, unchanged.
        chars[0] ^= 0x2f;
        return chars;
    }
    // second decoding step: every character is masked with a key cycling over five values
    private static String decodeString(final char[] chars) {
        int index = 0;
        do {
            int key;
            // Example: index 8 gives 8 % 5 = 3 and therefore key 96; the finished string is
            // interned, so equal texts share one instance.
            switch (index % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
