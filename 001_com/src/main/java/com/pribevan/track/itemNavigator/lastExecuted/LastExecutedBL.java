package com.pribevan.track.itemNavigator.lastExecuted;

import com.pribevan.track.beans.TLastExecutedQueryBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.LastExecutedQueryDAO;
import com.pribevan.track.itemNavigator.QueryContext;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * The queries a person executed last in the item navigator: the same query executed again
 * moves to the top; the oldest beyond the limit are dropped.
 */
public class LastExecutedBL {

	/**
	 * How many last executed queries are kept per person
	 */
	static final int MAX_LAST_EXECUTED = 10;

	private static LastExecutedQueryDAO lastExecutedQueryDAO = DAOFactory.getFactory().getLastExecutedQueryDAO();

	private LastExecutedBL() {
	}

	/**
	 * Stores the query as the person's last executed (the date: now when null)
	 */
	public static Integer storeLastExecutedQuery(Integer personID, QueryContext queryContext, Date lastExecutedDate) {
		List<TLastExecutedQueryBean> lastExecuted = lastExecutedQueryDAO.loadByPerson(personID);
		int kept = 0;
		for (TLastExecutedQueryBean bean : lastExecuted) {
			boolean same = Objects.equals(bean.getQueryType(), queryContext.getQueryType())
					&& Objects.equals(bean.getQueryID(), queryContext.getQueryID())
					&& Objects.equals(bean.getFilterExpression(), queryContext.getFilterExpression());
			if (same || ++kept >= MAX_LAST_EXECUTED) {
				lastExecutedQueryDAO.delete(bean.getObjectID());
			}
		}
		TLastExecutedQueryBean bean = new TLastExecutedQueryBean();
		bean.setPerson(personID);
		bean.setQueryType(queryContext.getQueryType());
		bean.setQueryID(queryContext.getQueryID());
		bean.setFilterExpression(queryContext.getFilterExpression());
		bean.setLastExecutedDate(lastExecutedDate == null ? new Date() : lastExecutedDate);
		Integer id = lastExecutedQueryDAO.save(bean);
		queryContext.setId(id);
		return id;
	}
}
