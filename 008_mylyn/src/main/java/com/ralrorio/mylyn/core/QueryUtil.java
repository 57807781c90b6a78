/*
 * Turns the selection filters of a WSQueryConfigBean into one string and rebuilds a bean from such
 * a string. toQueryString writes each non-empty property as Name=v1,v2 followed by ';'.
 * fromQueryString splits on ';' and '=', sends two names to scalar setters and sends every other
 * name by reflection to setSelected<Name>(String[]). The array property names written out match
 * those setter suffixes, so selections round-trip while no value contains ',', ';' or '='. Null or
 * empty properties are not written and stay at the bean's defaults on the way back.
 */
package com.ralrorio.mylyn.core;

import com.ralrorio.track.ws.beans.WSQueryConfigBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

/**
 * Query bean has different list of string array properties. 
 * The private methods are used to convert to/from a single string
 */
public class QueryUtil {
	
	private static final String VALUES_SEPARATOR = ",";
	private static final String PROPERTIES_SEPARATOR = ";";

	/**
	 * For example, projects {"3","5"} with keyword abc give Projects=3,5;Keyword=abc; and
	 * properties that are null or empty are left out.
	 */
	public static String toQueryString(WSQueryConfigBean reportConfigBean){
		StringBuffer sb = new StringBuffer();
		enqueValues(sb,"ConsultantsInformants", reportConfigBean.getSelectedConsultantsInformants());
		enqueValues(sb,"IssueTypes", reportConfigBean.getSelectedIssueTypes());
		enqueValues(sb,"Managers", reportConfigBean.getSelectedManagers());
		enqueValues(sb,"Originators", reportConfigBean.getSelectedOriginators());
		enqueValues(sb,"Priorities", reportConfigBean.getSelectedPriorities());
		enqueValues(sb,"Projects", reportConfigBean.getSelectedProjects());
		enqueValues(sb,"RelScheduled", reportConfigBean.getSelectedRelScheduled());
		enqueValues(sb,"Responsibles", reportConfigBean.getSelectedResponsibles());
		enqueValues(sb,"Severities", reportConfigBean.getSelectedSeverities());
		enqueValues(sb,"States", reportConfigBean.getSelectedStates());
		enqueValue(sb,"ConsultantInformantSelector", reportConfigBean.getConsultantInformantSelector());
		enqueValue(sb,"Keyword", reportConfigBean.getKeyword());
		return sb.toString();
	}

	public static WSQueryConfigBean fromQueryString(String query){
		WSQueryConfigBean reportConfigBean = new WSQueryConfigBean();
		// StringTokenizer skips empty tokens, so the trailing ';' that toQueryString writes adds
		// no extra segment.
		StringTokenizer st = new StringTokenizer(query,PROPERTIES_SEPARATOR); 
		while(st.hasMoreTokens()){
			String s = st.nextToken();
			if(s!=null && s.length()>0){
				// Only the first two '='-separated tokens are read, and a segment with nothing
				// after '=' makes the second nextToken throw NoSuchElementException, which this
				// method does not catch.
				StringTokenizer stProperty = new StringTokenizer(s,"=");
				String property = stProperty.nextToken();
				String valuesString = stProperty.nextToken();
				// These two properties hold single strings, so they skip the splitting and
				// reflection below.
				if(property.equals("ConsultantInformantSelector")){
					reportConfigBean.setConsultantInformantSelector(valuesString);
					continue;
				}
				if(property.equals("Keyword")){
					reportConfigBean.setKeyword(valuesString);
					continue;
				}
				StringTokenizer stValues = new StringTokenizer(valuesString,VALUES_SEPARATOR); 
				// countTokens sizes the array exactly, so 3,5 gives a two-element array.
				String[] values = new String[stValues.countTokens()];
				int i=0;
				while(stValues.hasMoreTokens()){
					values[i++] = stValues.nextToken();
				}
				// array properties are set through the bean's setSelected<Property> setter
				String setterMethod = "setSelected" + property;
				try {
					// A name without a matching public setter raises NoSuchMethodException, which
					// is printed, and the loop moves on to the next segment.
					Method method = WSQueryConfigBean.class.getMethod(setterMethod, String[].class);
					// Wrapping the array in Object[] passes it as the one String[] argument
					// instead of spreading its elements as separate varargs.
					method.invoke(reportConfigBean, new Object[]{values});
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return reportConfigBean;
	}



	/**
	 * Joins the elements with ',' and ends with ';', and a null element is appended as the text
	 * null.
	 */
	private static void enqueValues(StringBuffer sb,String propertName, String[] values){
		if(values!=null && values.length>0){
			sb.append(propertName);
			sb.append("=");
			for(int i=0;i<values.length;i++){
				sb.append(values[i]);
				if(i<values.length-1){
					sb.append(VALUES_SEPARATOR);
				}
			}
			sb.append(PROPERTIES_SEPARATOR);
		}
	}

	private static void enqueValue(StringBuffer sb,String propertName, String value){
		if(value!=null && value.length()>0){
			sb.append(propertName);
			sb.append("=");
			sb.append(value);
			sb.append(PROPERTIES_SEPARATOR);
		}
	}
}
