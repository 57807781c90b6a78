package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A role of the TROLE table: the rights it grants in a workspace.
 */
public class TRoleBean extends com.pribevan.track.beans.base.BaseTRoleBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;
}
