package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A row of the TCATEGORY table, an option of its list.
 */
public class TListTypeBean extends com.pribevan.track.beans.base.BaseTListTypeBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
