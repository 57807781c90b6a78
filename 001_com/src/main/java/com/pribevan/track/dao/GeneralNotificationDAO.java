package com.pribevan.track.dao;

import com.pribevan.track.beans.TGeneralNotificationBean;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the in-app notifications (TGENERALNOTIFICATION).
 */
public interface GeneralNotificationDAO {

	TGeneralNotificationBean loadByPrimaryKey(Integer objectID);

	List<TGeneralNotificationBean> loadByPrimaryKeys(Set<Integer> objectIDs);

	/**
	 * Saves a new or changed notification; gives its ID.
	 */
	Integer save(TGeneralNotificationBean generalNotificationBean);

	List<TGeneralNotificationBean> loadByFromPerson(Integer fromPerson);

	List<TGeneralNotificationBean> loadByFromPersonAndToPerson(Integer fromPerson, Integer toPerson);

	/**
	 * The newest notification of the type, null when there is none.
	 */
	TGeneralNotificationBean loadLatestByType(Integer notificationType);

	int countNoUnreadNotifications(Integer toPerson);

	/**
	 * The notifications to the person, the newest first: of a type (null for all), at most limit
	 * (null for all), created before olderThan (null for all), read or unread (null for both).
	 */
	List<TGeneralNotificationBean> loadAllByToPerson(Integer toPerson, Integer notificationType, Integer limit, Date olderThan, Boolean read);
}
