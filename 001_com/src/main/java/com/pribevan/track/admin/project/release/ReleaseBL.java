package com.pribevan.track.admin.project.release;
// TEMP stand-in until the workspace branch is merged
import com.pribevan.track.beans.TReleaseBean;
import java.util.List;
public class ReleaseBL {
	public static List<TReleaseBean> loadAllByProject(Integer projectID) { throw new UnsupportedOperationException(); }
}
