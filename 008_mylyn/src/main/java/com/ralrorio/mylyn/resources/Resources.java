/*
 * Looks up localized strings from one resource bundle, which is loaded lazily for the default
 * locale unless setLocale has chosen another. Every method synchronizes on the class, so the
 * shared bundle field is read and replaced under one lock. A missing key comes back wrapped in
 * exclamation marks, and placeholders such as "{0}" are filled from the supplied values.
 */
package com.ralrorio.mylyn.resources;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

public class Resources {
    private static final String BUNDLE_NAME = "com.ralrorio.mylyn.resources.resources"; //$NON-NLS-1$

	private static ResourceBundle resBundle =null;

	public static synchronized void setLocale(Locale l){
		try {
			resBundle = ResourceBundle.getBundle(BUNDLE_NAME, l);
		} catch (Exception ex) {
			// If the requested locale cannot be loaded, clearing the field lets initResBundle fall
			// back to the default locale.
			resBundle = null;
			initResBundle();
		}
	}
	
	private static synchronized void initResBundle(){
		if(resBundle==null){
			try {
				resBundle = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
			} catch (Exception ex) {
				resBundle = ResourceBundle.getBundle("com.ralrorio.mylyn.resources.resources");   				
			}
		}
	}
	
    public static synchronized String getString(String key) {
        initResBundle();
    	try {
            return resBundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    public static synchronized String getString(String key, String value) {
        initResBundle();
    	try {
            String s = resBundle.getString(key);
            if (value != null) {
                // Only the first "{0}" is replaced, so "Open {0}" with "x" becomes "Open x", and a
                // null value leaves the text unchanged.
                int n = s.indexOf("{0}");
                if (n != -1) {
                    if (n == s.length() - 3) {
                        s = s.substring(0, n) +value ;
                    } else {
                        s = s.substring(0, n) + value + s.substring(n + 3, s.length());
                    }
                }
            }
            return s;
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
    
    public static synchronized String getString(String key, String[] values) {
        initResBundle();
    	try {
            String s = resBundle.getString(key);
            if (values != null && values.length>0) {
            	for (int i = 0; i < values.length; i++) {
					// Every "{i}" is replaced, and quoteReplacement keeps any "$" or backslash in
					// a value literal.
					s=s.replaceAll("\\{"+i+"\\}", Matcher.quoteReplacement(values[i]));
				}
            }
            return s;
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
