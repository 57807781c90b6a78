package com.pribevan.track.admin.customize.lists.systemOption;
// TEMP stand-in until the workspace branch is merged
import com.pribevan.track.beans.TListTypeBean;
import java.util.List;
import java.util.Locale;
public class IssueTypeBL {
	public static List<TListTypeBean> loadByPersonAndProjectAndCreateRight(Integer personID, Integer projectID, Object a, Object b, Locale locale) { throw new UnsupportedOperationException(); }
}
