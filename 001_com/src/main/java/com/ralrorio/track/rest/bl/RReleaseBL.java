/*
 * Handles release requests for one project through the REST layer: listing, deleting, and creating
 * or updating releases. Each of these three requests first checks whether the calling person is
 * project admin of the given project and returns a JSON error if not. The conversion helpers map
 * between the persistent TReleaseBean and the REST RReleaseBean, turning dates into ISO strings
 * and back. Create copies every field into a new bean. Update loads the stored bean and overwrites
 * only the fields the client sent as non-null. All methods are static, and the only shared state
 * is the logger.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.admin.project.release.ReleaseConfigBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.DateTimeUtils;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.ralrorio.track.rest.beans.RReleaseBean;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestJsonField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RReleaseBL {
	
	private static final Logger LOGGER = LogManager.getLogger(RReleaseBL.class);
	
	/**
	 * Returns success true with a "releases" array. When no releases exist, the array is empty,
	 * because toRReleaseBeans never returns null.
	 */
	public static String loadReleasesByProject (Integer projectID, TPersonBean personBean) {
    	
    	boolean isProjectAdmin =  AccessBeans.isPersonProjectAdminForProject(personBean.getObjectID(), projectID, false);
    	
    	if (!isProjectAdmin) {
    		return JSONUtility.encodeJSONError("You don't have permission to load the releases!");
    	} 
    	
    	List<TReleaseBean> releases = ReleaseBL.loadAllByProject(projectID);
    	
    	List<RReleaseBean> rReleaseBeans = toRReleaseBeans(releases);
    	
    	
		ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
			JSONUtility.appendJSONValue(sb, "releases", writer.writeValueAsString(rReleaseBeans), true);
			sb.append("}");
			return sb.toString();
		} catch(Exception e) {
			LOGGER.error(e);
		}
    	
    	return JSONUtility.encodeJSONError("Failed to retrieve releases for the passed proejct");
    	
    }
    
    /**
     * The permission check runs before the release is loaded, so a caller without admin rights
     * learns nothing about whether the release exists.
     */
    public static String delete (Integer projectID, Integer releaseID, TPersonBean personBean) {
    	boolean isProjectAdmin =  AccessBeans.isPersonProjectAdminForProject(personBean.getObjectID(), projectID, false);
    	
    	if (!isProjectAdmin) {
    		return JSONUtility.encodeJSONError("You don't have permission to delete the release!");
    	} 
    	TReleaseBean releaseBean = ReleaseBL.loadByPrimaryKey(releaseID);
    	// Ties the release to the project whose admin right was just checked: a release that
    	// belongs to another project gets the same failure as a missing one.
    	if (releaseBean == null || !releaseBean.getProjectID().equals(projectID)) {
    		return JSONUtility.encodeJSONFailure("Failed to obtain the passed release!");
    	}
    	// The deletion itself is delegated to ReleaseConfigBL, not ReleaseBL.
    	ReleaseConfigBL.delete(releaseID);
    	return JSONUtility.encodeJSONSuccess();
    }
    
    /**
     * A null releaseID means create, and a non-null one means update. A null rReleaseBean leaves
     * releaseIDNew null and ends in the failure response. On success the response is
     * {"success":true,"releaseID":n}.
     */
    public static String save(RReleaseBean rReleaseBean, Integer releaseID, Integer projectID, TPersonBean personBean) {
    	
    	boolean isProjectAdmin =  AccessBeans.isPersonProjectAdminForProject(personBean.getObjectID(), projectID, false);
    	
    	if (!isProjectAdmin) {
    		return JSONUtility.encodeJSONError("You don't have permission to modify the release!");
    	} 
    	
    	Integer releaseIDNew = null;
    	
    	if (rReleaseBean != null) {
    		// The projectID argument overrides whatever project the client sent, so the project
    		// checks above and below apply to the release that is actually saved.
    		rReleaseBean.setProjectID(projectID);
    		if (releaseID == null) {
    			//create
    			TReleaseBean releaseBean = toTReleaseBean(rReleaseBean);
    			releaseIDNew = ReleaseBL.save(releaseBean);
    		} else {
    			//update
    			rReleaseBean.setId(releaseID);
    			TReleaseBean releaseBean = ReleaseBL.loadByPrimaryKey(releaseID);
    			if (releaseBean == null || !releaseBean.getProjectID().equals(projectID)) {
    				LOGGER.debug("Failed to obtain the passed release!");
    				return JSONUtility.encodeJSONFailure("Failed to obtain the passed release!");
    			}
    			// This is a partial update: for example, a body holding only label "R2" changes
    			// just the label (and the forced projectID). Sending null cannot clear a stored
    			// field.
    			updateTReleaseBean(releaseBean,  rReleaseBean);
    			releaseIDNew = ReleaseBL.save(releaseBean);
    		}
    	}
    	
    	// A null from ReleaseBL.save is treated as a failed save.
    	if (releaseIDNew != null) {
    		StringBuilder sb = new StringBuilder();
			sb.append("{");
			JSONUtility.appendBooleanValue(sb, "success",  true);
			JSONUtility.appendIntegerValue(sb, "releaseID", releaseIDNew, true);
			sb.append("}");
    		
			return sb.toString();
    	}
    	return JSONUtility.encodeJSONFailure("Failed to save the passed release!");
    	
    }
    
    /**
     * Copies every field, mapping objectID to id. Null dates come out as null, not as the text
     * "null", through formatISODate.
     */
    public static RReleaseBean toRReleaseBean (TReleaseBean releaseBean) {
    	RReleaseBean rReleaseBean = new RReleaseBean();
    	rReleaseBean.setActualEndDate(formatISODate(releaseBean.getActualEndDate()));
    	rReleaseBean.setActualStartDate(formatISODate(releaseBean.getActualStartDate()));
    	rReleaseBean.setDescription(releaseBean.getDescription());
    	rReleaseBean.setDueDate(formatISODate(releaseBean.getDueDate()));
    	rReleaseBean.setLabel(releaseBean.getLabel());
    	rReleaseBean.setId(releaseBean.getObjectID());
    	rReleaseBean.setParent(releaseBean.getParent());
    	rReleaseBean.setProjectID(releaseBean.getProjectID());
    	rReleaseBean.setSortorder(releaseBean.getSortorder());
    	rReleaseBean.setStartDate(formatISODate(releaseBean.getStartDate()));
    	rReleaseBean.setStatus(releaseBean.getStatus()); 
    	rReleaseBean.setTypeFlag(releaseBean.getTypeFlag());
    	return rReleaseBean;
    }
    
    /**
     * Copies no ID, so the result is a new, unsaved bean; this is why the create path uses it.
     * Dates are parsed back from ISO strings.
     */
    public static TReleaseBean toTReleaseBean (RReleaseBean rReleaseBean) {
    	TReleaseBean releaseBean = new TReleaseBean();
    	releaseBean.setActualEndDate(DateTimeUtils.getInstance().parseISODate(rReleaseBean.getActualEndDate()));
    	releaseBean.setActualStartDate(DateTimeUtils.getInstance().parseISODate(rReleaseBean.getActualStartDate()));
    	releaseBean.setDescription(rReleaseBean.getDescription());
    	releaseBean.setDueDate(DateTimeUtils.getInstance().parseISODate(rReleaseBean.getDueDate()));
    	releaseBean.setLabel(rReleaseBean.getLabel());
    	releaseBean.setParent(rReleaseBean.getParent());
    	releaseBean.setProjectID(rReleaseBean.getProjectID());
    	releaseBean.setSortorder(rReleaseBean.getSortorder());
    	releaseBean.setStartDate(DateTimeUtils.getInstance().parseISODate(rReleaseBean.getStartDate()));
    	releaseBean.setStatus(rReleaseBean.getStatus()); 
    	releaseBean.setTypeFlag(rReleaseBean.getTypeFlag());
    	return releaseBean;
    }
    
    /**
     * Each field is copied only when the REST value is non-null, which gives the partial-update
     * behaviour used by save.
     */
    private static void updateTReleaseBean(TReleaseBean releaseBean, RReleaseBean rReleaseBean) {
    	if (rReleaseBean.getActualEndDate() != null) {
    		releaseBean.setActualEndDate(DateTimeUtils.getInstance().parseISODate(rReleaseBean.getActualEndDate()));
    	}
    	if (rReleaseBean.getActualStartDate() != null) {
    		releaseBean.setActualStartDate(DateTimeUtils.getInstance().parseISODate(rReleaseBean.getActualStartDate()));
    	}
    	if (rReleaseBean.getDescription() != null) {
    		releaseBean.setDescription(rReleaseBean.getDescription());
    	}
    	if (rReleaseBean.getDueDate() != null) {
    		releaseBean.setDueDate(DateTimeUtils.getInstance().parseISODate(rReleaseBean.getDueDate()));
    	}
    	if (rReleaseBean.getLabel() != null) {
    		releaseBean.setLabel(rReleaseBean.getLabel());
    	}
    	if (rReleaseBean.getParent() != null) {
    		releaseBean.setParent(rReleaseBean.getParent());
    	}
    	if (rReleaseBean.getProjectID() != null) {
    		releaseBean.setProjectID(rReleaseBean.getProjectID());
    	}
    	if (rReleaseBean.getSortorder() != null) {
    		releaseBean.setSortorder(rReleaseBean.getSortorder());
    	}
    	if (rReleaseBean.getStartDate() != null) {
    		releaseBean.setStartDate(DateTimeUtils.getInstance().parseISODate(rReleaseBean.getStartDate()));
    	}
    	if (rReleaseBean.getStatus() != null) {
    		releaseBean.setStatus(rReleaseBean.getStatus()); 
    	}
    	if (rReleaseBean.getTypeFlag() != null) {
    		releaseBean.setTypeFlag(rReleaseBean.getTypeFlag());
    	}
    }
    
    /**
     * Null or empty input yields a new empty list, never null; the same holds for toRReleaseBeans.
     */
    public static List<TReleaseBean> toTReleaseBeans(List<RReleaseBean> rReleaseBeans) {
    	List<TReleaseBean> result = new ArrayList<TReleaseBean>();
    	if (rReleaseBeans != null && !rReleaseBeans.isEmpty()) {
    		rReleaseBeans.forEach(rReleaseBean -> {
    			result.add(toTReleaseBean(rReleaseBean));
    		});
    	}
    	return result;
    }
    
    public static List<RReleaseBean> toRReleaseBeans(List<TReleaseBean> releaseBeans) {
    	List<RReleaseBean> result = new ArrayList<RReleaseBean>();
    	if (releaseBeans != null && !releaseBeans.isEmpty()) {
    		releaseBeans.forEach(releaseBean -> {
    			result.add(toRReleaseBean(releaseBean));
    		});
    	}
    	return result;
    }
   
    private static String formatISODate(Date date) {
    	String result =  DateTimeUtils.getInstance().formatISODate(date);
    	// When the formatter yields the literal text "null", it is mapped to Java null so the JSON
    	// carries a real null instead of a string.
    	if (result.equals("null")) {
    		return null;
    	}
    	return result;
    }

}
