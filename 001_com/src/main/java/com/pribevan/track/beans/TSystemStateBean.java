package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A state of the workspaces or releases (TSYSTEMSTATE).
 */
public class TSystemStateBean extends com.pribevan.track.beans.base.BaseTSystemStateBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
