/*
 * Stores in-app notifications and loads them by key, by sender, by sender and receiver, by type or
 * by receiver. Each loader builds Torque criteria and passes them to the private load helper,
 * which turns rows into beans and logs failures as an empty list. loadAllByToPerson is the general
 * receiver query, where each null argument drops its filter. countNoUnreadNotifications reuses it
 * with only the unread flag set.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.dao.GeneralNotificationDAO;
import com.pribevan.track.fieldType.constants.BooleanFields;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The in-app notifications of TGENERALNOTIFICATION.
 */
public class TGeneralNotificationPeer extends com.pribevan.track.persist.BaseTGeneralNotificationPeer implements GeneralNotificationDAO {

	private static final Logger LOGGER = LogManager.getLogger(TGeneralNotificationPeer.class);

	@Override
	public TGeneralNotificationBean loadByPrimaryKey(Integer objectID) {
		// Loads a single key through the list helper; no match gives null.
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TGeneralNotificationBean> notifications = load(criteria);
		return notifications.isEmpty() ? null : notifications.get(0);
	}

	@Override
	public List<TGeneralNotificationBean> loadByPrimaryKeys(Set<Integer> objectIDs) {
		if (objectIDs == null || objectIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// The set becomes an array for the IN clause. Null or empty input has already returned
		// without a query.
		criteria.addIn(OBJECTID, objectIDs.toArray());
		return load(criteria);
	}

	@Override
	public Integer save(TGeneralNotificationBean generalNotificationBean) {
		try {
			TGeneralNotification generalNotification = TGeneralNotification.createTGeneralNotification(generalNotificationBean);
			generalNotification.save();
			// The generated ID is written back into the caller's bean and its new flag is cleared,
			// so after the call the bean matches the stored row.
			generalNotificationBean.setObjectID(generalNotification.getObjectID());
			generalNotificationBean.setNew(false);
			return generalNotification.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the notification failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public List<TGeneralNotificationBean> loadByFromPerson(Integer fromPerson) {
		Criteria criteria = new Criteria();
		criteria.add(FROMPERSON, fromPerson);
		criteria.addDescendingOrderByColumn(CREATED);
		return load(criteria);
	}

	@Override
	public List<TGeneralNotificationBean> loadByFromPersonAndToPerson(Integer fromPerson, Integer toPerson) {
		Criteria criteria = new Criteria();
		criteria.add(FROMPERSON, fromPerson);
		criteria.add(TOPERSON, toPerson);
		criteria.addDescendingOrderByColumn(CREATED);
		return load(criteria);
	}

	@Override
	public TGeneralNotificationBean loadLatestByType(Integer notificationType) {
		Criteria criteria = new Criteria();
		criteria.add(NOTIFICATIONTYPE, notificationType);
		criteria.addDescendingOrderByColumn(CREATED);
		// Newest first with a limit of one gives the latest notification of the type, or null if
		// there is none.
		criteria.setLimit(1);
		List<TGeneralNotificationBean> notifications = load(criteria);
		return notifications.isEmpty() ? null : notifications.get(0);
	}

	@Override
	public int countNoUnreadNotifications(Integer toPerson) {
		// Counts by loading every unread notification of the receiver and taking the list size.
		// Null type, limit and date mean none of those filters apply.
		return loadAllByToPerson(toPerson, null, null, null, false).size();
	}

	@Override
	public List<TGeneralNotificationBean> loadAllByToPerson(Integer toPerson, Integer notificationType, Integer limit, Date olderThan, Boolean read) {
		Criteria criteria = new Criteria();
		criteria.add(TOPERSON, toPerson);
		if (notificationType != null) {
			criteria.add(NOTIFICATIONTYPE, notificationType);
		}
		if (olderThan != null) {
			// olderThan is exclusive. For example, passing the oldest CREATED value already held
			// returns only notifications created before it.
			criteria.add(CREATED, olderThan, Criteria.LESS_THAN);
		}
		// A null read flag returns read and unread alike. true matches only the boolean true
		// value. false matches everything else.
		if (read != null) {
			if (read) {
				criteria.add(MESSAGEREAD, BooleanFields.TRUE_VALUE);
			} else {
				// Unread means MESSAGEREAD is not the true value or is NULL. The NULL branch is
				// needed because a NULL column fails a SQL not-equal test.
				Criteria.Criterion unread = criteria.getNewCriterion(MESSAGEREAD, BooleanFields.TRUE_VALUE, Criteria.NOT_EQUAL);
				unread.or(criteria.getNewCriterion(MESSAGEREAD, (Object) null, Criteria.ISNULL));
				criteria.add(unread);
			}
		}
		criteria.addDescendingOrderByColumn(CREATED);
		// Object ID breaks ties between notifications created at the same moment, so both the
		// order and the limit can be repeated.
		criteria.addDescendingOrderByColumn(OBJECTID);
		if (limit != null) {
			// The limit is applied after the ordering, so it keeps the newest notifications.
			criteria.setLimit(limit);
		}
		return load(criteria);
	}

	private static List<TGeneralNotificationBean> load(Criteria criteria) {
		List<TGeneralNotificationBean> beans = new ArrayList<>();
		try {
			for (TGeneralNotification generalNotification : doSelect(criteria)) {
				beans.add(generalNotification.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the notifications failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
