package com.pribevan.track.report.gantt.data;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.gantt.TaskSeriesCollection;

/**
 * A collection of task series, which is an extension of {@link TaskSeriesCollection} in order to expose 
 * track specific information like fast access to the tasks and the milestones
 */
public class TrackTaskSeriesCollection extends TaskSeriesCollection {
	private static final long serialVersionUID = -3539910218537330928L;
    private static Logger logger;
    /**
     * Index of task series hashvalued by the series index
     */
	private Hashtable seriesByIndex = new Hashtable();     
	static Class loggerClass;

	static {
		if (loggerClass == null) {
			loggerClass = classForName(decode(""));
		}
		logger = Logger.getLogger(loggerClass);
	}
	
	/**
	  * Adds a series to the collection, adds also an index in the hash table
	  */
    public void add(TaskSeries series) {
        super.add(series);
        int index = super.getSeriesCount()-1;
        seriesByIndex.put(new Integer(index), series);
    }
    
    /**
	 * Checks whether a task is milestone
	 */
    public boolean isMilestone(int taskIndex, int seriesIndex) {
    	TaskSeries taskSeries = (TaskSeries)seriesByIndex.get(new Integer(seriesIndex));
    	TrackTask task=null;
    	if (taskSeries!=null) {
    		task=(TrackTask)taskSeries.get(taskIndex);
    		if (task!=null) {
    			return task.getType()==30;
    		}else{
    			return false;
    		}
    	}else{
    		return false;
    	}
    }
    
    /**
   	 * Checks whether a task is supertask
   	 */
    public boolean isSupertask(int taskIndex, int seriesIndex) {
    	TaskSeries taskSeries = (TaskSeries)seriesByIndex.get(new Integer(seriesIndex));
    	TrackTask task=null;
    	if (taskSeries!=null) {
    		task=(TrackTask)taskSeries.get(taskIndex);
    		if (task!=null) {
    			return task.getType()==20;
    		}else{
    			return false;
    		}
    	}else{
    		return false;
    	}
    }
 
    /**
  	 * Gets a task
  	 */   
    public TrackTask getItem(int taskIndex, int seriesIndex) {
    	TaskSeries taskSeries = (TaskSeries)seriesByIndex.get(new Integer(seriesIndex));
    	TrackTask task=null;
    	if (taskSeries!=null) {
    		task=(TrackTask)taskSeries.get(taskIndex);
    		return task;
    	}else{
    		return null;
    	}
    }

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	// xor-decodes a protected string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
