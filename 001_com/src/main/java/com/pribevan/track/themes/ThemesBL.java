/*
 * Serves per-theme override CSS text read from files named style-<theme>.css in the Themes folder
 * under the home folder. init reads the files of the four known themes into a map and publishes it
 * with one assignment, so it can be called again to reload them. getOverwrittenThemeCss picks the
 * theme name from the "theme" cookie, else from the session user's design path, else the default,
 * then looks that name up in the map. A theme whose file is missing is still in the map, with an
 * empty string, and a name not in the map also yields an empty string.
 */
package com.pribevan.track.themes;

import com.pribevan.track.Constants;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dbase.HandleHome;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThemesBL {

    public static final String TPHOME_THEMES_FOLDER = "Themes";
    private static final Logger LOGGER = LogManager.getLogger(ThemesBL.class);
    public static final String THEME_COOKIE = "theme";

    /**
     * Replaced whole by init and not changed in place afterwards, so readers see either the old
     * complete map or the new one. It is null until init first runs, which getOverwrittenThemeCss
     * checks for.
     */
    private static volatile Map<String, String> themeNameToOverwrittenCss;

    private static ThemesBL instance;

    public static final String DEFAULT_THEME_NAME = "allegro";

    private ThemesBL() {
        super();
    }

    /**
     * The first call creates the instance and loads the CSS files; later calls return the same
     * instance without reloading.
     */
    public static ThemesBL getInstance() {
        if (instance == null) {
            instance = new ThemesBL();
            init();
        }
        return instance;
    }

    /**
     * The new map is filled completely before it is assigned to the volatile field, so no reader
     * ever sees a half-filled map. Each of the four themes gets an entry even when its file is
     * absent.
     */
    public static void init() {
        LOGGER.info("Reloading external css files");
        Map<String, String> newThemeNameToOverwrittenCss = new HashedMap<>();
        newThemeNameToOverwrittenCss.put(Constants.Theme.ALLEGRO.getName(), getThemeFileContent(Constants.Theme.ALLEGRO.getName()));
        newThemeNameToOverwrittenCss.put(Constants.Theme.SILVER.getName(), getThemeFileContent(Constants.Theme.SILVER.getName()));
        newThemeNameToOverwrittenCss.put(Constants.Theme.TPCRISP_TOUCH.getName(), getThemeFileContent(Constants.Theme.TPCRISP_TOUCH.getName()));
        newThemeNameToOverwrittenCss.put(Constants.Theme.TPTRITON.getName(), getThemeFileContent(Constants.Theme.TPTRITON.getName()));
        themeNameToOverwrittenCss = newThemeNameToOverwrittenCss;
    }

    private static String getFileNameFromTheme(String themeName) {
        // For example "allegro" gives "style-allegro.css".
        return "style-" + themeName + ".css";
    }

    /**
     * Returns "" both when the file is absent and when reading it fails, so every map value is a
     * string and never null.
     */
    private static String getThemeFileContent(String themeName) {
        File themeFile = getThemeFileByThemeName(themeName);
        if (themeFile != null && themeFile.exists()) {
            try {
                return FileUtils.readFileToString(themeFile, "UTF-8");
            } catch (IOException e) {
                LOGGER.error(e);
            }
        }
        return "";
    }

    /**
     * @param themeName theme name
     * @return the file if found, null otherwise
     */
    public static File getThemeFileByThemeName(String themeName) {
        String themeFilePath = HandleHome.getRalrorio_Home() + File.separator + TPHOME_THEMES_FOLDER + File.separator + getFileNameFromTheme(themeName);
        File themeFile = new File(themeFilePath);
        // Logs the full path and returns null, so callers must check for null before using the
        // file.
        if (!themeFile.exists()) {
            LOGGER.error("The system can't fint the following theme file: " + themeFilePath);
            return null;
        }
        return themeFile;
    }

    /**
     * Returns the value of the first cookie named "theme". It returns null when the request
     * carries no cookies or none has that name.
     */
    private String getThemeNameFromCookie(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        String themeName = null;
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(THEME_COOKIE)) {
                    themeName = cookie.getValue();
                    LOGGER.debug("Theme name found in cookie: " + themeName);
                    return themeName;
                }
            }
            LOGGER.debug("Theme name does not find in cookie!");
        }
        return null;
    }

    /**
     *
     * @param request the current request
     * @return css content for the requested theme
     */
    public String getOverwrittenThemeCss(HttpServletRequest request) {
        String themeName = getThemeNameFromCookie(request);
        // if cookie not found we try to set the theme from the session or default
        if (themeName == null) {
            // getSession() with no argument creates a session when none exists. A session without
            // a "user" attribute leaves the name null, so the default is used.
            HttpSession session = request.getSession();
            TPersonBean person = (TPersonBean) session.getAttribute("user");
            if (person != null) {
                themeName = person.getDesignPath();
            }
        }
        // in case not even session
        // sets the default theme
        if (themeName == null) {
            themeName = DEFAULT_THEME_NAME;
        }

        // A cookie can carry any name, for example "foo". Such a name is not among the four keys,
        // so it falls through to the empty string instead of returning null.
        if (themeNameToOverwrittenCss != null && themeNameToOverwrittenCss.containsKey(themeName)) {
            return themeNameToOverwrittenCss.get(themeName);
        } else {
            LOGGER.debug("Either the styles map is not initialized or the searched theme not found, styles map: " + themeNameToOverwrittenCss + " themeName: " + themeName);
        }
        return "";
    }

}
