/*
 * Turns a list of report beans into JFreeChart PNG images written to a caller-supplied stream. A
 * caller builds the object with the beans, two message resource bundles and a locale, then picks a
 * chart type with setChartType. Next it calls one of the createChart overloads. These group the
 * beans into a pie dataset of counts per responsible, a bar dataset of states per group, or a bar
 * dataset of four weekly counts per project. They then load titles for the current type and
 * render. The chartType field, the locale and the shared chartTitles array link these steps, so
 * the type set beforehand decides which aggregation and which titles are used.
 */
package com.pribevan.track.report.charting;

import com.pribevan.track.Constants;
import com.pribevan.track.report.ReportBean;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.struts.util.MessageResources;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.general.DefaultPieDataset;

public class ReportChart {

	/**
	 * Class-wide logger, assigned once in the static initializer below from the class object
	 * cached in reportChartClass.
	 */
	private static Logger logger;
	/**
	 * Raw list whose elements every aggregation casts to ReportBean, so any other element type
	 * fails with ClassCastException.
	 */
	private ArrayList reportBeans;
	private Locale locale;
	private MessageResources titleResources;
	private MessageResources stateResources;
	/**
	 * Numeric code set by setChartType: 0 is the pie per responsible, 2 bars grouped by project, 3
	 * bars grouped by responsible, 4 and 5 further bar types; it selects both the drawing path and
	 * the titles.
	 */
	private int chartType;
	/**
	 * Three slots filled by loadChartTitles: the chart title, the value-axis label and the
	 * category-axis label; only the four-argument constructor allocates it.
	 */
	private String[] chartTitles;
	/**
	 * These values must equal ReportChartAction.createdMode and editedMode, because the mode
	 * passed in from there is compared against them.
	 */
	private final int createdMode = 1;
	private final int editedMode = 2;
	/**
	 * Cache for the class object that names the logger; filled on first use in the static block.
	 */
	static Class reportChartClass;
	/**
	 * Lookup table of comparison values, message keys and debug texts, each run through xorChars
	 * and then decodeString when the class is initialized; code refers to entries only by index,
	 * so reordering the table changes every lookup.
	 */
	private static String[] strings = {
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
		decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
	};


	/**
	 * Leaves the resources, locale and chartTitles null, so an instance built this way suits only
	 * the bean queries; drawing a chart needs the constructor below.
	 */
	public ReportChart (ArrayList reportBeans)
	{
		this.reportBeans = reportBeans;
	}

	public ReportChart(ArrayList reportBeans,
	                   MessageResources titleResources,
	                   MessageResources stateResources,
	                   Locale locale)
	{
		this.reportBeans = reportBeans;
		this.titleResources = titleResources;
		this.stateResources = stateResources;
		this.locale = locale;
		// Sized for a title plus two axis labels, the most any chart type fills.
		this.chartTitles = new String[3];
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * True when the list holds at least one bean; an empty list gives false.
	 */
	public boolean hasReportBeans()
	{
		boolean result = false;
		if (reportBeans.size()>0)
			result = true;
		return result;
	}

	/**
	 * Linear scan that returns true at the first bean whose state flag equals the compared
	 * literal, logging once; it returns false when nothing matches or the list is empty.
	 */
	public boolean wasAnythingClosed()
	{
    for (int i=0; i < reportBeans.size(); i++)
    {
      if ("" .equals(((ReportBean) reportBeans.get(i)).getStateFlag()))
      {
		    logger.debug(strings[1]);
		    return true;
      }
    }
		return false;
	}

	/**
	 * Same early-exit scan, but it compares each bean's state with a table entry; a bean with a
	 * null state throws NullPointerException because getState() is the receiver of equals.
	 */
	public boolean wasAnythingOpened()
	{
	  for (int i=0; i < reportBeans.size(); i++)
	  {
	    if (((ReportBean) reportBeans.get(i)).getState().equals(strings[6]))
	    {
			  logger.debug(strings[5]);
			  return true;
	    }
	  }
		return false;
	}

	/**
	 * Sets the chartType
	 * @param chartType The chartType to set
	 */
	public void setChartType(String chartType) {
		// A name that matches no branch leaves chartType unchanged, which is 0 (the pie) on a
		// fresh object; code 1 is never assigned here, and a null argument throws
		// NullPointerException.
		if (chartType.equals(strings[12]))
		{
			this.chartType = 0;
		}
		else if (chartType.equals(strings[14]))
		{
		  this.chartType = 2;
		}
		else if (chartType.equals(strings[11]))
		{
			this.chartType = 3;
		}
		else if (chartType.equals(strings[13]))
		{
			this.chartType = 4;
		}
		else if (chartType.equals(strings[10]))
		{
			this.chartType = 5;
		}
	}

	/**
	 * Only code 0 draws the pie; every other stored value, including 4 and 5, goes to
	 * writeStateBarChart.
	 */
	public void createChart(OutputStream out)
	{

		switch (chartType)
		{
			case 0:
				logger.debug(strings[3]);
				writeResponsiblePieChart(out);
				break;
			default:
				logger.debug(strings[4]);
		        writeStateBarChart(out);
				break;

		}
	}

	/**
	 * The switch has only a default branch, so every statusFlag reaches writeWeeklyBarChart, which
	 * decides what the flag means.
	 */
	public void createChart(int statusFlag, OutputStream out)
	{
		switch (statusFlag)
		{
			default:
				logger.debug(strings[2]);
				writeWeeklyBarChart(statusFlag, out);
				break;

		}
	}

	/**
	 * True if at least one bean's last edit lies strictly between 28 days ago and now; the loop
	 * keeps scanning after a hit, but the result cannot turn false again. Example: with now on day
	 * 100 of the year, the window runs from day 72 to day 100, with both ends excluded.
	 */
	public boolean reportBeansHadStateChangeWeekAgo(int statusWeek)
	{
		// Gregorian Calendar for comparison
		Calendar tmpCalendar = new GregorianCalendar();
		// Both window bounds are fixed once before the loop, so every bean is tested against the
		// same window.
		Calendar presentDate = Calendar.getInstance(locale);
		Calendar fourWeekOldTime = Calendar.getInstance(locale);
		fourWeekOldTime.add (Calendar.DAY_OF_YEAR, -28);

		// set when a workitem had its last edit within the last four weeks
		boolean hasWorkItems = false;

		for (int i=0; i < reportBeans.size(); i++)
		{
			tmpCalendar.setTime(((ReportBean) reportBeans.get(i)).getLastEdit());
			if (tmpCalendar.after (fourWeekOldTime) 	//check if the lastedit was after the fourth week old date.
				&& tmpCalendar.before(presentDate)) 	//check if the lastedit was not in the future (-> date > presentdate)
			{
				hasWorkItems = true;	//the lastEdit value of the bean lies within the last four weeks
			}

		}
		return  hasWorkItems;
	}

	/**
     * Creates a pie chart with the help of jfreechart.
	 * @param out
	 */
	private void writeResponsiblePieChart(OutputStream out)
	{
		// Counts beans per responsible name: the map holds the running count, and the dataset gets
		// the same value on each step, so the plotted values end equal to the map. Example:
		// responsibles A, B, A give A=2 and B=1.
		DefaultPieDataset dataset = new DefaultPieDataset();

		// HashMap to summarize all Responsible persons in the result set
		Map mapResponsible = new HashMap();
		// Loop to find all responsible names and store them in mapResponsible
		for(int i=0; i < reportBeans.size(); i++)
		{
			String responsibleName = ((ReportBean) reportBeans.get(i)).getResponsible();
			// First occurance of the name
			if (!mapResponsible.containsKey(responsibleName))
			{
				mapResponsible.put(responsibleName, new Integer(1));
				dataset.setValue(responsibleName, new Integer(1));
			} // Not the first occurance
			else
			{
				int responsibleValue = ((Integer)mapResponsible.get(responsibleName)).intValue();
				// Pre-increment, so the stored and plotted value is the previous count plus one.
				mapResponsible.put(responsibleName, new Integer(++responsibleValue));
				dataset.setValue(responsibleName, new Integer(responsibleValue));
			}
		} // for

		// For the pie type loadChartTitles fills only chartTitles[0], the one slot this chart
		// uses.
		loadChartTitles();

		logger.debug(strings[29]);
		this.renderPieChart(dataset,out,chartTitles[0]);
	}

	/**
	 * Creates a 3D bar chart with the help jfreechart.
	 * @param out
	 */
	private void writeStateBarChart(OutputStream out)
	{
		// HashMap, which is used to summarize the workitems per responsible/project
		Map matrix = new HashMap();

		// Store the states and responsibles/projects held in the result set
		ArrayList states = new ArrayList();
		// states and responsibles keep first-seen order and become the row and column indexes of
		// the data matrix; matrix maps each group to an inner map from state label to count.
		ArrayList responsibles = new ArrayList();

		// Temporary Strings to keep the values for the later comparison
		String responsible;
		String state;

		for (Iterator it=reportBeans.iterator(); it.hasNext();)
		{
			ReportBean reportBean = (ReportBean)it.next();

			// Types 3 and 2 group by responsible and by project; any other type puts every bean
			// into one shared group.
			responsible = "";
			if (chartType == 3)
				responsible = reportBean.getResponsible();
			else if (chartType == 2)
				responsible = reportBean.getProject();

			// The state is the localized message for the bean's resource key, so counts group by
			// the displayed label, and two keys with the same text merge.
			state = stateResources.getMessage(locale, reportBean.getStateResKey());

			if (!responsibles.contains(responsible))
				responsibles.add(responsible);

			if (!states.contains(state))
				states.add(state);

			// The first bean of a group creates the group's inner map with a count of 1; later
			// beans either start a new state at 1 or add one to the existing count.
			if (!matrix.containsKey(responsible))
			{
				Map stateMap = new HashMap();
				stateMap.put(state, new Double(1.));
				matrix.put(responsible, stateMap);
			}
			else
			{
				Map stateMap = (Map)matrix.get(responsible);
				if (!stateMap.containsKey(state))
				{
					stateMap.put(state, new Double(1.));
				}
				else
				{
					double stateValue = ((Double)stateMap.get(state)).doubleValue();
					stateMap.put(state, new Double(++stateValue));
				}
			}
		}

		// Rows are states, used as series, and columns are groups, used as categories, the layout
		// createCategoryDataset expects. Example: beans (X, open), (X, open), (Y, closed) give
		// states [open, closed], groups [X, Y] and data [[2, 0], [0, 1]].
		double[][] data = new double[states.size()][responsibles.size()];


		for (int respIndex=0; respIndex < responsibles.size(); respIndex++)
			for (int stateIndex=0; stateIndex < states.size(); stateIndex++)
			{
				Map stateMap = (Map)matrix.get(responsibles.get(respIndex));
				// A group that never had a given state gets an explicit 0 in that cell.
				if (stateMap.containsKey(states.get(stateIndex)))
					data[stateIndex][respIndex] = ((Double)stateMap.get(states.get(stateIndex))).doubleValue();
				else
					data[stateIndex][respIndex] = 0.;
			}

		String[] seriesTitles = (String[])states.toArray(new String[states.size()]);
		String[] categoryTitles = (String[])responsibles.toArray(new String[responsibles.size()]);

		CategoryDataset dataset = DatasetUtilities.createCategoryDataset(seriesTitles, categoryTitles, data);
		loadChartTitles();
		// chartTitles[1] goes to the value-axis parameter and chartTitles[2] to the category-axis
		// parameter, matching the parameter order of renderBarChart3D.
		renderBarChart3D(dataset, out, chartTitles[0], chartTitles[1], chartTitles[2]);
	}

	/**
	 * Creates a weekly bar chart.
	 * @param createdOrClosedMode
	 * @param out
	 */
	private void writeWeeklyBarChart(int createdOrClosedMode, OutputStream out)
	{
		// For each project the number of counted workitems in the particular
		// week will be stored in mapSave
		Map mapSave = new HashMap();
		// The projects of the counted beans
		ArrayList projects = new ArrayList();
		// Each counted bean's project gets a four-slot array in mapSave, with slot 3 for the past
		// 7 days down to slot 0 for 21 to 28 days ago; projects keeps first-seen order for the
		// series.
		String projectName = "";

		// Gregorian Calendar for comparison
		GregorianCalendar gCalendar = new GregorianCalendar(locale);
		// The week boundaries lie 7, 14, 21 and 28 days before now, and gCalendar holds now
		// itself. The comparisons below are strict, so a date exactly on a boundary, older than 28
		// days or in the future falls into no slot, although its project is still listed.
		Calendar firstWeek = Calendar.getInstance(locale);
		firstWeek.add (Calendar.DAY_OF_YEAR, -7);

		Calendar secondWeek = Calendar.getInstance(locale);
		secondWeek.add (Calendar.DAY_OF_YEAR, -14);

		Calendar thirdWeek = Calendar.getInstance(locale);
		thirdWeek.add (Calendar.DAY_OF_YEAR, -21);

		Calendar fourthWeek = Calendar.getInstance(locale);
		fourthWeek.add (Calendar.DAY_OF_YEAR, -28);

		Calendar tmpCalendar = new GregorianCalendar(locale);

		// go through reportBean
		for (int i=0; i < reportBeans.size(); i++)
		{
			// Get the reportBean on position i
			ReportBean reportBean = (ReportBean) reportBeans.get(i);

			projectName = reportBean.getProject();

			// Check, if the created or the edit time should be used to compare the workitem's date
			// The flag indicates to check the reportBeans, which have still an open state in general
			boolean isClosed = false;
			// Created mode (1) counts every bean by its creation date. Edited mode (2) counts by
			// last edit, but only beans whose state flag matches. Any other mode leaves isClosed
			// false, so no bean is counted and the dataset is empty.
			if (createdOrClosedMode == this.createdMode)
			{
				isClosed = true;
				tmpCalendar.setTime (reportBean.getCreated());
			}
			if (createdOrClosedMode == this.editedMode)
			{
				tmpCalendar.setTime (reportBean.getLastEdit());

				if ("" .equals(reportBean.getStateFlag()))
				{
					logger.debug(strings[7]);
					isClosed = true;
				}
			}

			// If the reportBean has to be checked for date comparison
			if (isClosed)
			{
				// Collect the new project
				if (!projects.contains(projectName))
				{
					projects.add(projectName);
				}

				// Create an Double[] array to collect the workitem's numbers
				// The field [3] holds the latest week, the field [0] the fourth week back
				if (!mapSave.containsKey(projectName))
				{
					mapSave.put(projectName, new Double[]{Double.valueOf(""), Double.valueOf(""), Double.valueOf(""), Double.valueOf("")});
				}
				Double[] values = (Double[])mapSave.get(projectName);

				// Example: a date 10 days ago is before firstWeek (7 days back) and after
				// secondWeek (14 days back), so slot 2 grows by one.
				if (tmpCalendar.before(gCalendar) && tmpCalendar.after (firstWeek)){
					values[3] = new Double(values[3].doubleValue() + 1.);
				}
				else if (tmpCalendar.before(firstWeek) && tmpCalendar.after (secondWeek)){
					values[2] = new Double(values[2].doubleValue() + 1.);
				}
				else if (tmpCalendar.before(secondWeek) && tmpCalendar.after (thirdWeek)){
					values[1] = new Double(values[1].doubleValue() + 1.);
				}
				else if (tmpCalendar.before(thirdWeek) && tmpCalendar.after (fourthWeek)){
					values[0] = new Double(values[0].doubleValue() + 1.);
				}
				mapSave.put(projectName, values);
			}
		}


		// weekNumber is fixed at 1, so the newest column takes its label from strings[8], and the
		// three older columns take theirs from strings[9] with the arguments 2, 3 and 4.
		int weekNumber = 1;
		String value4 = "" ;
		Integer weekInt = new Integer(weekNumber);

		if (weekNumber == 1)
			value4 = titleResources.getMessage(locale, strings[8], weekInt);
		else value4 = titleResources.getMessage(locale, strings[9], weekInt);

		String value3 = titleResources.getMessage(locale, strings[9], new Integer(weekNumber+1));
		String value2 = titleResources.getMessage(locale, strings[9], new Integer(weekNumber+2));
		String value1 = titleResources.getMessage(locale, strings[9], new Integer(weekNumber+3));

		// Labels run oldest first, matching slots 0 to 3 of each count array.
		String[] xAxisValue = {value1, value2, value3, value4};

		String[] nameOfResponsible = (String[])projects.toArray(new String[projects.size()]);

		// Rows are projects, used as series, and columns are the four weeks, used as categories.
		double[][] data = new double[projects.size()][xAxisValue.length];

		for (int i=0; i < xAxisValue.length; i++)
		{
			for(int j=0; j < projects.size(); j++)
			{
				Double[] values = ((Double[])mapSave.get(projects.get(j)));
				// A count is copied only when it is positive; otherwise the cell is set to 0
				// explicitly.
				if (values[i].intValue() > 0)
				{
					data[j][i] = values[i].doubleValue();
				}
				else data[j][i] = 0;
			}
		}

		// The series keys are the project names collected above.
		CategoryDataset dataset = DatasetUtilities.createCategoryDataset(nameOfResponsible, xAxisValue, data);
		loadChartTitles();
		renderBarChart3D(dataset, out, chartTitles[0], chartTitles[1], chartTitles[2]);
	}

	private void renderPieChart(DefaultPieDataset dataset, OutputStream out, String title)
	{
		// The three flags turn the legend and tooltips on and URLs off.
		JFreeChart chart = ChartFactory.createPieChart
             (title,    // chart title
              dataset,            // data
              true,               // include legend
              true,
              false
             );
		try {
			logger.debug(strings[28]);
			// The image size comes from Constants; an IOException is printed and not rethrown, so
			// the caller cannot tell that the write failed.
			ChartUtilities.writeChartAsPNG(out, chart, Constants.CHART_WIDTH, Constants.CHART_HEIGHT );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void renderBarChart3D(CategoryDataset dataset, OutputStream out, String title, String valueAxis, String categoryAxis)
	{
		// The labels are passed to ChartFactory in category-then-value order, the reverse of this
		// method's own parameters.
		JFreeChart chart = ChartFactory.createBarChart3D
             (title,
              categoryAxis,
              valueAxis,
              dataset,
              PlotOrientation.VERTICAL,
              true,               // include legend
              true,
              false
             );

		try {
			logger.debug(strings[0]);
			// Same handling as the pie chart: a fixed size, and an IOException that is printed and
			// not rethrown.
			ChartUtilities.writeChartAsPNG(out, chart, Constants.CHART_WIDTH, Constants.CHART_HEIGHT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


    /**
     * Fills chartTitles from titleResources for the current chartType: the pie type sets only the
     * title, the four bar types set the title and both axis labels, and any other code leaves the
     * earlier entries untouched.
     */
    private void loadChartTitles() {
        if (chartType == 0) {
            chartTitles[0] = titleResources.getMessage(locale,
                    strings[17]);
        } else if (chartType == 3) {
            chartTitles[0] = titleResources.getMessage(locale,
                    strings[18]);
            chartTitles[1] = titleResources.getMessage(locale,
                    strings[21]);
            chartTitles[2] = titleResources.getMessage(locale,
                    strings[27]);
        } else if (chartType == 2) {
            chartTitles[0] = titleResources.getMessage(locale,
                    strings[15]);
            chartTitles[1] = titleResources.getMessage(locale,
                    strings[23]);
            chartTitles[2] = titleResources.getMessage(locale,
                    strings[24]);
        } else if (chartType == 4) {
            chartTitles[0] = titleResources.getMessage(locale,
                    strings[20]);
            chartTitles[1] = titleResources.getMessage(locale,
                    strings[25]);
            chartTitles[2] = titleResources.getMessage(locale,
                    strings[16]);
        } else if (chartType == 5) {
            chartTitles[0] = titleResources.getMessage(locale,
                    strings[26]);
            chartTitles[1] = titleResources.getMessage(locale,
                    strings[22]);
            chartTitles[2] = titleResources.getMessage(locale,
                    strings[19]);
        }
    }
    /**
     * Wraps a ClassNotFoundException in NoClassDefFoundError, so a missing class stops class
     * initialization.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static {
        // Runs once at class load; the ternary loads the class only when reportChartClass is still
        // null and stores it there.
        logger = Logger.getLogger((reportChartClass == null )? (reportChartClass = loadClass(decodeString(xorChars("")))): reportChartClass);
    }
    // first decoding step: strings shorter than two characters get their first character masked
    private static char[] xorChars(final String text) {
        // toCharArray returns a copy, so the masking steps change only that array, never the
        // source literal.
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x42;
        return chars;
    }
    // second decoding step: every character is masked with a key cycling over five values
    private static String decodeString(final char[] chars) {
        // Example: the character at index 7 uses key 88, because 7 % 5 is 2; indexes 0, 5 and 10
        // all use 103.
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
