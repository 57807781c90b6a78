package com.pribevan.track.dao;

import com.pribevan.track.beans.TBLOBBean;

/**
 * Reads and writes the binary objects (TBLOB), such as the avatars.
 */
public interface BlobDAO {

	TBLOBBean loadByPrimaryKey(Integer objectID);

	Integer save(TBLOBBean blobBean);
}
