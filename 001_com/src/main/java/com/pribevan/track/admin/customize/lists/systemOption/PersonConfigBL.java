/*
 * Adapts person records to the generic system-option framework so they can be saved, deleted and
 * shown with a symbol and avatar like other configurable list entries. Saving goes to PersonBL and
 * deletion to the person configuration class in the user package. Labels, descriptions, type
 * flags, sort order and styling do not apply to persons, so those hooks return null, false or
 * empty results, or do nothing. The one instance is obtained through getInstance.
 */
package com.pribevan.track.admin.customize.lists.systemOption;

import com.pribevan.track.admin.user.avatar.AvatarBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.ILocalizedLabelBean;
import com.pribevan.track.beans.TBLOBBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.PersonDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PersonConfigBL extends SystemOptionBaseBL {

    private static PersonDAO personDAO = DAOFactory.getFactory().getPersonDAO();

    private static PersonConfigBL instance;

    /**
     * Lazily creates the single instance on the first call; every later call returns that same
     * object.
     */
    public static PersonConfigBL getInstance(){
        if(instance == null){
            instance = new PersonConfigBL();
        }
        return instance;
    }

    @Override
    public Integer save(ILabelBean labelBean, boolean forUpdate, Integer authorID, Locale locale) {
        // Only the bean is used; forUpdate, authorID and locale are ignored, and a bean that is
        // not a TPersonBean fails the cast with a ClassCastException.
        return PersonBL.save((TPersonBean) labelBean);
    }

    @Override
    public boolean hasDependentData(Integer objectID) {
        // Reports no dependent data for any ID, so nothing here stops a deletion.
        return false;
    }

    @Override
    public void delete(Integer objectID) {
        // The fully qualified name is needed because this class has the same simple name as the
        // user-package class that performs the deletion.
        com.pribevan.track.admin.user.person.PersonConfigBL.deletePerson(objectID);
    }

    @Override
    public Integer getTypeflag(ILabelBean labelBean) {
        return null;
    }

    @Override
    public void setTypeflag(ILabelBean labelBean, Integer value) {
    }

    @Override
    public String getTypeflagPrefix(int typeflag) {
        return null;
    }

    @Override
    protected int[] getPossibleTypeFlags(Integer locale, Integer typeFlag) {
        // An empty array means no type flag can be chosen for a person.
        return new int[0];
    }

    @Override
    public List<ILabelBean> getOptions(Integer projectID, Locale locale) {
        // Returns an empty list rather than null, so callers can iterate without a null check.
        return new ArrayList<ILabelBean>();
    }

    @Override
    public ILocalizedLabelBean getExistingLabelBeanByOptionID(Integer optionID) {
        return null;
    }

    @Override
    public List<ILabelBean> getExistingLabelBeanByLabel(Integer locale, String label) {
        return new ArrayList<ILabelBean>();
    }

    @Override
    public ILabelBean getNewLabelBean(Integer projectID) {
        return null;
    }

    @Override
    public void setLabel(ILabelBean labelBean, String value) {
    }

    @Override
    public void replaceAndDelete(Integer deleteOptionID, Integer replaceOptionID) {
    }

    @Override
    public String getDescription(ILabelBean labelBean) {
        return null;
    }

    @Override
    public void setDescription(ILabelBean labelBean, String value) {
    }

    @Override
    public boolean hasDescription() {
        return false;
    }

    @Override
    public String getSymbol(ILabelBean labelBean) {
        // A null bean passes the cast, so the null check below still handles it.
        TPersonBean personBean = (TPersonBean)labelBean;
        if (personBean!=null) {
            return personBean.getSymbol();
        }
        return null;
    }

    @Override
    public void setSymbol(ILabelBean labelBean, String value) {
    }

    @Override
    public Integer getIconKey(ILabelBean labelBean) {
        TPersonBean personBean = (TPersonBean)labelBean;
        if (personBean!=null) {
            Integer iconKeyParam = personBean.getIconKey();
            boolean isUser = PersonBL.isUser(personBean);
			boolean isGroup = personBean.isGroup();
			// A default avatar is generated only for a user who is not a group and has no icon key
			// yet; groups and persons that already have a key skip this step.
			if (iconKeyParam == null && isUser && !isGroup) {
                //generate and save the default user avatar
                TBLOBBean tblobBean = AvatarBL.generateAndSavePersonDefaultAvatar(personBean);
                if (tblobBean!=null) {
                    // The new blob's ID is returned directly; if generation returns null, control
                    // falls through to the bean's own key, which is null in that case.
                    return tblobBean.getObjectID();
                }
            }
            return personBean.getIconKey();
        }
        return null;
    }

    @Override
    public void setIconKey(ILabelBean labelBean, Integer value) {
        TPersonBean personBean = (TPersonBean)labelBean;
        if (personBean!=null) {
            personBean.setIconKey(value);
        }
    }

    @Override
    public void setIconChanged(ILabelBean labelBean, boolean value) {
    }

    @Override
    public String getCSSStyle(ILabelBean labelBean) {
        return null;
    }

    @Override
    public void setCSSStyle(ILabelBean labelBean, String value) {
    }

    @Override
    public Integer getSortOrder(ILabelBean labelBean) {
        return null;
    }

    @Override
    public void setSortOrder(ILabelBean labelBean, Integer value) {
    }

    @Override
    public String getSortOrderColumn() {
        return null;
    }

    @Override
    public String getTableName() {
        return null;
    }

    @Override
    public Integer saveSimple(ILabelBean labelBean) {
        TPersonBean personBean = (TPersonBean)labelBean;
        if(personBean!=null){
            // Same delegation as save, but a null bean returns null instead of being passed on.
            return PersonBL.save(personBean);
        }
        return null;
    }

    @Override
    public String getDefaultIconPath(ILabelBean labelBean){
        // Resolution of the fallback image path is left entirely to AvatarBL.
        return AvatarBL.getDefaultAvatarPath(labelBean);
    }

}
