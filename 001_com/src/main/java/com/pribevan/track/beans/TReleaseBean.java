package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A row of the TRELEASE table, an option of its list.
 */
public class TReleaseBean extends com.pribevan.track.beans.base.BaseTReleaseBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
