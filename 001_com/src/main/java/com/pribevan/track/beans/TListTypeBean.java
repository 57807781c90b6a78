package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * An item type of the TCATEGORY table.
 */
public class TListTypeBean extends com.pribevan.track.beans.base.BaseTListTypeBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
