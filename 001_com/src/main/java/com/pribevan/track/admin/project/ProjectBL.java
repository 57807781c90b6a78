package com.pribevan.track.admin.project;
// TEMP stand-in until the workspace branch is merged
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.util.TreeNode;
import java.util.List;
public class ProjectBL {
	public static List<TProjectBean> loadProjectsWithCreateIssueRight(Integer personID) { throw new UnsupportedOperationException(); }
	public static TProjectBean loadByPrimaryKey(Integer projectID) { throw new UnsupportedOperationException(); }
	public static List<TreeNode> getProjectNodesByRightEager(boolean a, TPersonBean p, boolean b, int[] r, boolean c, boolean d) { throw new UnsupportedOperationException(); }
}
