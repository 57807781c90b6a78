package com.pribevan.track.onboardingTools;

/**
 * The Bean class that will represent the onboarding tool information that have to be inserted as JS code inside the jspPages
 */
public class OnboardingToolBean {
    private String pTypeOrModuleId;
    protected String jsCode;
    private boolean isLoggedIn = false;

    public OnboardingToolBean(){
        this.jsCode = "";
    }

    /**
     * Init the OnboardingToolBean
     * @param pTypeOrModuleId the perspective type or the module id that is present as identifier for Userlane
     * @param jsCode the string that represents the JS code that have to be inserted in the jspPages
     */
    public OnboardingToolBean(String pTypeOrModuleId, String jsCode) {
        this.pTypeOrModuleId = pTypeOrModuleId;
        this.jsCode = jsCode;
        // Null code is normalised to empty so the wrapped output never contains the text null.
        if(this.jsCode == null){this.jsCode = "";}
    }

    public String getpTypeOrModuleId() {
        return pTypeOrModuleId;
    }

    public void setpTypeOrModuleId(String pTypeOrModuleId) {
        this.pTypeOrModuleId = pTypeOrModuleId;
    }

    /**
     * With a perspective type or module id set, the tag code is followed by one more tag call; for
     * id 3 that adds Userlane('tag', 'ptypeOrModuleId_3'); and wraps everything in a script
     * element. Without an id, empty code yields an empty string instead of an empty script
     * element.
     */
    public String getJsCode() {
        if (this.jsCode == null) {
            this.jsCode = "";
        }
        String pTypeOrModuleIdStr = "";
        if(this.pTypeOrModuleId != null && !this.pTypeOrModuleId.isEmpty()){
            String prefix = Userlane.Prefixes.PERSPECTIVE_TYPE.getName();
            pTypeOrModuleIdStr = Userlane.TAG_INIT_FUNCTION_NAME + Userlane.APOSTROPHE + prefix + this.pTypeOrModuleId + Userlane.APOSTROPHE + ");" + Userlane.NEW_LINE;
            return Userlane.NEW_LINE + "<script>" + Userlane.NEW_LINE + jsCode + pTypeOrModuleIdStr + "</script>";
        }

        return this.jsCode == null || this.jsCode.isEmpty() ? "" : "<script>" + this.jsCode + "</script>";
    }

    public void setJsCode(String jsCode) {
        this.jsCode = jsCode;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }
}
