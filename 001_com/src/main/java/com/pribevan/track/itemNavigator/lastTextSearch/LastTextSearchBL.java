package com.pribevan.track.itemNavigator.lastTextSearch;

import com.pribevan.track.beans.TLastSearchBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.LastSearchDAO;
import com.pribevan.track.perspective.Perspective;

import java.util.Date;
import java.util.List;

/**
 * The texts a person searched last, per search perspective (the wiki searches apart from the
 * item searches): the same text searched again moves to the top; the oldest beyond the limit
 * are dropped.
 */
public class LastTextSearchBL {

	/**
	 * The search perspectives
	 */
	public static final int SEARCH_PERSPECTIVE_ITEMS = 1;
	public static final int SEARCH_PERSPECTIVE_WIKI = 2;

	static final int MAX_LAST_SEARCHES = 10;

	private static LastSearchDAO lastSearchDAO = DAOFactory.getFactory().getLastSearchDAO();

	private LastTextSearchBL() {
	}

	/**
	 * The search perspective of the perspective the search was made in
	 */
	public static Integer getSearchPerspectiveType(Integer perspectiveType) {
		if (perspectiveType != null && perspectiveType.intValue() == Perspective.WIKI.getType()) {
			return SEARCH_PERSPECTIVE_WIKI;
		}
		return SEARCH_PERSPECTIVE_ITEMS;
	}

	public static void storeLastExecutedTextSearch(Integer personID, Integer searchPerspectiveType, String searchExpression) {
		List<TLastSearchBean> lastSearches = lastSearchDAO.loadByPersonAndPerspective(personID, searchPerspectiveType);
		int kept = 0;
		for (TLastSearchBean bean : lastSearches) {
			if (searchExpression.equals(bean.getSearchExpression()) || ++kept >= MAX_LAST_SEARCHES) {
				lastSearchDAO.delete(bean.getObjectID());
			}
		}
		TLastSearchBean bean = new TLastSearchBean();
		bean.setPerson(personID);
		bean.setPerspectiveType(searchPerspectiveType);
		bean.setSearchExpression(searchExpression);
		bean.setLastExecutedDate(new Date());
		lastSearchDAO.save(bean);
	}
}
