/*
 * Asks GridLayoutFactory for the "person" layout and checks its default columns, store fields and
 * dynamic columns. The store has an extra "id" field before the four visible columns. With no
 * licensed feature, the dynamic column list is empty.
 */
package com.pribevan.track.admin.user.person.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.gridLayout.GridLayoutFactory;
import com.pribevan.track.gridLayout.IGridLayout;
import com.pribevan.track.gridLayout.column.GridColumnDB;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.tpersonal.TestServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The grid of the persons as the grid layouts hand it out: a boolean column per licensed
 * feature, none while the licence grants none.
 */
class UserLayoutTest {

	@Test
	void personGridHasNoFeatureColumnsWithoutALicence() throws Exception {
		TestServer.baseUrl();
		IGridLayout layout = GridLayoutFactory.getInstance().getGridLayout("person");
		assertTrue(layout instanceof UserLayout);
		List<String> columns = layout.getDefaultColumns().stream().map(GridColumnDB::getDataIndex).collect(Collectors.toList());
		assertEquals(List.of("loginName", "lastName", "firstName", "email"), columns);
		assertEquals(List.of("id", "loginName", "lastName", "firstName", "email"),
				layout.getStoreFields().stream().map(StoreModelField::getName).collect(Collectors.toList()));
		// The argument is null here, and the result is an empty list.
		assertTrue(((UserLayout) layout).getDynamicColumns(null).isEmpty());
	}
}
