/*
 * Holds a project branch, a baseline, or both, and answers name and project queries without
 * failing when either side is absent.
 */
package com.pribevan.track.versioning.beans;

import com.pribevan.track.beans.TProjectBaselineBean;
import com.pribevan.track.beans.TProjectBranchBean;

public class ActiveBranchBaselineTO {
    private TProjectBaselineBean baseline;
    private TProjectBranchBean branch;

    /**
     * The one-argument constructors set only one side and leave the other null, so every reader
     * below must allow for a missing side.
     */
    public ActiveBranchBaselineTO(TProjectBranchBean branch) {
        this.branch = branch;
    }

    public ActiveBranchBaselineTO(TProjectBaselineBean baseline) {
        this.baseline = baseline;
    }

    public ActiveBranchBaselineTO(TProjectBranchBean branch, TProjectBaselineBean baseline) {
        this.baseline = baseline;
        this.branch = branch;
    }

    public TProjectBaselineBean getBaseline() {
        return baseline;
    }

    public void setBaseline(TProjectBaselineBean baseline) {
        this.baseline = baseline;
    }

    public TProjectBranchBean getBranch() {
        return branch;
    }

    public void setBranch(TProjectBranchBean branch) {
        this.branch = branch;
    }

    /**
     * Returns null instead of throwing when no branch is held; getBaselineName follows the same
     * rule for the baseline.
     */
    public String getBranchName() {
        if(branch != null) {
            return branch.getName();
        }

        return null;
    }

    public String getBaselineName() {
        if(baseline != null) {
            return baseline.getName();
        }

        return null;
    }

    /**
     * The branch's project wins when both sides are set. The baseline's project is used only when
     * there is no branch, and the result is null when neither is held.
     */
    public Integer getProjectID() {
        return branch != null ? branch.getProject() : baseline != null ? baseline.getProject() : null;
    }
}
