package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A workspace type of the TPROJECTTYPE table.
 */
public class TProjectTypeBean extends com.pribevan.track.beans.base.BaseTProjectTypeBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
