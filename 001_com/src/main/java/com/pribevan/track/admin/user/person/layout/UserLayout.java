/*
 * Builds the person grid layout, adding one boolean store field and one boolean column for each
 * licensed feature that UserFeatureBL reports. Both methods fetch the feature list on their own
 * and key their entries by the feature ID, so each dynamic column finds its value in the store
 * field with the same dataIndex.
 */
package com.pribevan.track.admin.user.person.layout;

import com.pribevan.track.admin.user.person.feature.UserFeatureBL;
import com.pribevan.track.gridLayout.column.ColumnCtxBean;
import com.pribevan.track.gridLayout.column.ColumnLayoutTO;
import com.pribevan.track.gridLayout.column.GridColumnUI;
import com.pribevan.track.gridLayout.column.IColumnLayout;
import com.pribevan.track.gridLayout.field.StoreFieldType;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.ralrorio.license.LicensedFeature;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UserLayout extends PersonLayout {

	@Override
	public String getLayoutID() {
		return "person";
	}
	
	/**
	 * Get the dynamic fields: one boolean field per licensed feature
	 */
	@Override
	public List<StoreModelField> getDynamicFields() {
		List<StoreModelField> dynamicFields = new LinkedList<StoreModelField>();
		List<LicensedFeature> licensedFeatures = UserFeatureBL.getLicensedFeatures();
		// A null feature list yields an empty list rather than null, so callers can iterate
		// without checking.
		if (licensedFeatures!=null) {
			for (Iterator<LicensedFeature> iterator = licensedFeatures.iterator(); iterator
					.hasNext();) {
				LicensedFeature licensedFeature = iterator.next();
				// The feature ID is the dataIndex and must match the one used for the column in
				// getDynamicColumns.
				String dataIndex = licensedFeature.getFeatureId();	
				StoreModelField storeModelField = new StoreModelField(dataIndex, StoreFieldType.BOOLEAN.getType());
				dynamicFields.add(storeModelField);
			}
		}
		return dynamicFields;
	}
	
	/**
	 * Gets the dynamic columns: one boolean column per licensed feature
	 */
	@Override
	public List<IColumnLayout> getDynamicColumns(ColumnCtxBean columnCtxBean) {
		List<IColumnLayout> dynamicColumns = new LinkedList<IColumnLayout>();
		// The list is fetched again here, so fields and columns line up only if it is unchanged
		// between calls.
		List<LicensedFeature> licensedFeatures = UserFeatureBL.getLicensedFeatures();
		if (licensedFeatures!=null) {
			for (Iterator<LicensedFeature> iterator = licensedFeatures.iterator(); iterator
					.hasNext();) {
				LicensedFeature licensedFeature = iterator.next();
				String dataIndex = licensedFeature.getFeatureId();
				String featureName = licensedFeature.getFeatureName();
				// The header shows the feature name, and the boolean filter matches the boolean
				// store field type.
				IColumnLayout columnLayout = new ColumnLayoutTO(dataIndex, featureName,
						true, true, 7,
						140, GridColumnUI.StoreFilterConfig.BOOLEAN,
						true);
				dynamicColumns.add(columnLayout);
			}
		}
		return dynamicColumns;
	}

}
