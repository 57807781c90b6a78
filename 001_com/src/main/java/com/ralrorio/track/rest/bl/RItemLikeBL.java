/*
 * Handles the likes of items. Every public method first calls loadReadable, which loads the item
 * and checks that the person may read it; only then does it read or write through the ItemLikeDAO
 * the instance holds. changeItemLikeStatus only saves a like when the person has none and only
 * deletes one that exists, so repeated calls leave at most one like per person. It answers with
 * the count after the change. Answers are ordered maps converted to JSON, and errors are
 * RSuccessBeans that carry the RestError text.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TItemLikeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ItemLikeDAO;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.beans.converter.RBeanConverter;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The likes of the items over REST: like, dislike, count and list. A person likes an item
 * at most once and only an item the person may read.
 */
public class RItemLikeBL {

	private static final Logger LOGGER = LogManager.getLogger(RItemLikeBL.class);
	private static final RItemLikeBL instance = new RItemLikeBL();

	/**
	 * The DAO is fetched once, when the shared instance is created.
	 */
	private final ItemLikeDAO itemLikeDAO = DAOFactory.getFactory().getItemLikeDAO();

	private RItemLikeBL() {
	}

	public static RItemLikeBL getInstance() {
		return instance;
	}

	/**
	 * Adds (like) or removes (dislike) the like of the person, answers the number of likes
	 */
	public String changeItemLikeStatus(boolean like, Integer workItemID, Integer personID) {
		// An unknown personID answers PERSON_NULL_OR_NOT_FOUND before the item is checked.
		TPersonBean personBean = LookupContainer.getPersonBean(personID);
		if (personBean == null) {
			return error(RestError.PERSON_NULL_OR_NOT_FOUND);
		}
		// A missing item, an item that fails to load and an unreadable item all answer PERM_ERROR
		// here.
		TWorkItemBean workItemBean = loadReadable(workItemID, personID);
		if (workItemBean == null) {
			return error(RestError.PERM_ERROR);
		}
		TItemLikeBean itemLikeBean = itemLikeDAO.loadByWorkItemAndPerson(workItemID, personID);
		// A second like by the same person finds the existing bean and saves nothing.
		if (like && itemLikeBean == null) {
			itemLikeBean = new TItemLikeBean();
			itemLikeBean.setWorkItem(workItemID);
			itemLikeBean.setPerson(personID);
			itemLikeBean.setCreated(new Date());
			itemLikeDAO.save(itemLikeBean);
		} else if (!like && itemLikeBean != null) {
			itemLikeDAO.delete(itemLikeBean.getObjectID());
		}
		// This is logged even when nothing changed.
		LOGGER.debug("Person " + personID + (like ? " likes" : " dislikes") + " item " + workItemID);
		// The count is read after the save or delete, so it includes this change.
		return encodeNoLikes(workItemID);
	}

	/**
	 * The number of likes of an item
	 */
	public String countLikesForItem(Integer workItemID, TPersonBean personBean) {
		// personBean must not be null.
		if (loadReadable(workItemID, personBean.getObjectID()) == null) {
			return error(RestError.PERM_ERROR);
		}
		return encodeNoLikes(workItemID);
	}

	/**
	 * The likes of an item
	 */
	public String likes(Integer workItemID, TPersonBean personBean) {
		if (loadReadable(workItemID, personBean.getObjectID()) == null) {
			return error(RestError.PERM_ERROR);
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("success", Boolean.TRUE);
		result.put("likes", RBeanConverter.getInstance().toRItemLikeBeans(itemLikeDAO.loadByWorkItem(workItemID)));
		return RCommonHelper.getInstance().convertToJson(result);
	}

	/**
	 * Returns null both when loading throws and when reading is denied, so callers cannot tell the
	 * two apart.
	 */
	private TWorkItemBean loadReadable(Integer workItemID, Integer personID) {
		try {
			TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
			if (workItemBean != null && AccessBeans.isAllowedToRead(workItemBean, personID)) {
				return workItemBean;
			}
		} catch (ItemLoaderException e) {
			LOGGER.debug("Loading the item " + workItemID + " failed: " + e.getMessage());
		}
		return null;
	}

	private String encodeNoLikes(Integer workItemID) {
		List<TItemLikeBean> likes = itemLikeDAO.loadByWorkItem(workItemID);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("success", Boolean.TRUE);
		// The count is the size of the loaded list; for example, three likes give
		// {"success":true,"noLikes":3}.
		result.put("noLikes", likes.size());
		return RCommonHelper.getInstance().convertToJson(result);
	}

	private static String error(RestError restError) {
		return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, restError.getError()));
	}
}
