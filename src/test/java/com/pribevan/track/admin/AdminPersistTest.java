/*
 * Tests the older project administration's store against a live database through AdminPersist,
 * where the first constructor argument picks the table it works on. A project is created, updated
 * and deleted, then subsystems and releases are stored and deleted under a new project. Work items
 * are inserted and removed with raw SQL so that a delete meets a row still in use. The checks read
 * the rows back through the DAO factory and the Torque peers, never through AdminPersist itself.
 */
package com.pribevan.track.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.persist.TProjectCategoryPeer;
import com.pribevan.track.persist.TReleasePeer;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.LabelValueBean;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.junit.jupiter.api.Test;

/**
 * The older project administration's store: a project is created and changed on the database,
 * its subsystems and releases are added and renamed, and a row that items name is not deleted.
 */
class AdminPersistTest {

	@Test
	void projectIsCreatedChangedAndDeletedOnlyWithoutItems() throws Exception {
		// The returned URL is not used; the call is made only for its side effect before any
		// database access.
		TestServer.baseUrl();
		AdminPersist projects = new AdminPersist("TPROJECT", "1");
		// A label with a null value asks for a new row, and the new project's key comes back as a
		// string; the checks below expect created-by and default owner to be person 1 and the path
		// to land in the first version-system field.
		String key = projects.createProject(new LabelValueBean("Old admin", null), "1", null, "/repo", null, null, null);
		TProjectBean project = DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(Integer.valueOf(key));
		assertEquals("Old admin", project.getLabel());
		assertEquals(Integer.valueOf(1), project.getCreatedBy());
		assertEquals(Integer.valueOf(1), project.getDefaultOwnerID());
		assertEquals("/repo", project.getVersionSystemField0());
		assertNotNull(project.getStatus());

		// Here the value carries the existing key, so the row is updated; passing null where "1"
		// stood before leaves the default owner empty.
		projects.updateProject(new LabelValueBean("Old admin 2", key), null, null, "/repo2", null, null, null);
		project = DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(Integer.valueOf(key));
		assertEquals("Old admin 2", project.getLabel());
		assertNull(project.getDefaultOwnerID());
		assertEquals("/repo2", project.getVersionSystemField0());

		// Item 9481 names the project, so delete must return false and keep the row; once that
		// item is removed, the same delete returns true and the project is gone.
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJECTKEY,"
				+ " PACKAGESYNOPSYS) VALUES (9481, 1, 1, 1, " + key + ", 'in the project')");
		assertFalse(projects.delete(key));
		assertNotNull(DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(Integer.valueOf(key)));
		BasePeer.executeStatement("DELETE FROM TWORKITEM WHERE WORKITEMKEY = 9481");
		assertTrue(projects.delete(key));
		assertNull(DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(Integer.valueOf(key)));
	}

	@Test
	void subsystemAndReleaseAreAddedRenamedAndKeptWhileUsed() throws Exception {
		TestServer.baseUrl();
		String key = new AdminPersist("TPROJECT", "1").createProject(new LabelValueBean("Parts", null), null, null, null, null, null, null);
		AdminPersist subsystems = new AdminPersist("TPROJCAT", "1");
		// A null value makes a new subsystem; the new project has no other, so get(0) below is
		// that one.
		subsystems.store(key, new LabelValueBean("Engine", null));
		Criteria byProject = new Criteria();
		byProject.add(TProjectCategoryPeer.PROJKEY, Integer.valueOf(key));
		com.pribevan.track.persist.TProjectCategory category =
				(com.pribevan.track.persist.TProjectCategory) TProjectCategoryPeer.doSelect(byProject).get(0);
		String categoryKey = category.getObjectID().toString();
		// Storing with the existing key renames the row instead of adding one, which is why the
		// count stays at 1.
		subsystems.store(key, new LabelValueBean("Motor", categoryKey));
		assertEquals("Motor", TProjectCategoryPeer.retrieveByPK(category.getObjectID()).getLabel());
		assertEquals(1, TProjectCategoryPeer.doSelect(byProject).size());

		AdminPersist releases = new AdminPersist("TRELEASE", "1");
		releases.store(key, new LabelValueBean("1.0", null));
		Criteria releaseOfProject = new Criteria();
		releaseOfProject.add(TReleasePeer.PROJKEY, Integer.valueOf(key));
		Integer releaseID = ((com.pribevan.track.persist.TRelease) TReleasePeer.doSelect(releaseOfProject).get(0)).getObjectID();
		// RELSCHEDULEDKEY ties item 9482 to the release, so deleting the release must fail while
		// the subsystem, used by no item, is deleted.
		BasePeer.executeStatement("INSERT INTO TWORKITEM (WORKITEMKEY, OWNER, ORIGINATOR, RESPONSIBLE, PROJECTKEY,"
				+ " RELSCHEDULEDKEY, PACKAGESYNOPSYS) VALUES (9482, 1, 1, 1, " + key + ", " + releaseID + ", 'scheduled')");
		assertFalse(releases.delete(releaseID.toString()));
		assertEquals(1, TReleasePeer.doSelect(releaseOfProject).size());

		assertTrue(subsystems.delete(categoryKey));
		assertTrue(TProjectCategoryPeer.doSelect(byProject).isEmpty());
	}
}
