/*
 * Finds wiki translation settings through two fields looked up by name, and reads the language
 * options configured for the locale field. Translation counts as active only when both named
 * fields exist. getWikiLanguages follows the locale field to its valid configuration for a
 * project, then to its option settings and option list. getDefaultWikiLanguage picks one option ID
 * from such a list.
 */
package com.pribevan.track.wiki;

import com.pribevan.track.admin.customize.lists.customOption.OptionBL;
import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.admin.customize.treeConfig.field.OptionSettingsBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TOptionBean;
import com.pribevan.track.beans.TOptionSettingsBean;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.List;
import java.util.Locale;

public class WikiTranslationsManager {

    public static final String WIKI_DOCUMENT_LOCALE = "WikiDocumentLocale";
    public static final String WIKI_DOCUMENT_LOCALE_REFERENCE = "WikiDocumentLocaleReference";

    public static Integer getWikiLocaleFieldID(){
        TFieldBean fieldBean = FieldBL.loadByName(WIKI_DOCUMENT_LOCALE);
        if(fieldBean != null){
            return fieldBean.getObjectID();
        }
        return null;
    }

    public static Integer getWikiLocaleReferenceFieldID(){
        TFieldBean fieldBean = FieldBL.loadByName(WIKI_DOCUMENT_LOCALE_REFERENCE);
        if(fieldBean != null){
            return fieldBean.getObjectID();
        }
        return null;
    }

    /**
     * Each call loads both fields by name again; nothing is cached here.
     */
    public static boolean isWikiTranslationActive(){
        return getWikiLocaleFieldID() != null && getWikiLocaleReferenceFieldID() != null;
    }

    /**
     * Returns null as soon as any link in the field, configuration, settings and list chain is
     * missing. With a null locale, the raw options come back unlocalized through an unchecked
     * cast.
     */
    public static List<ILabelBean> getWikiLanguages(Integer projectID, Locale locale) {
        Integer wikiLocaleFieldID = getWikiLocaleFieldID();
        if(wikiLocaleFieldID != null){
            TFieldConfigBean fieldConfigBean = FieldRuntimeBL.getValidConfig(wikiLocaleFieldID,null, projectID);
            if(fieldConfigBean != null){
                TOptionSettingsBean optionSettingsBean = OptionSettingsBL.loadByConfigAndParameter(fieldConfigBean.getObjectID(), null);
                if(optionSettingsBean != null){
                    Integer listID = optionSettingsBean.getList();
                    if(listID != null){
                        List<TOptionBean> options = OptionBL.loadByListID(listID);
                        if(locale != null){
                            return LocalizeUtil.localizeDropDownList(options, locale);
                        }
                        return (List<ILabelBean>) (List) options;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each element must be a TOptionBean, since it is cast before isDefault is read. The first
     * option flagged default wins; with none flagged, the first element's ID is used, and a null
     * or empty list yields null. Example: options 7, 9 (default) and 12 give 9; with no default
     * they give 7.
     */
    public static Integer getDefaultWikiLanguage(List<ILabelBean> languages){
        Integer wikiLocale = null;
        if (languages != null && !languages.isEmpty()) {
            boolean defaultLanguageFound = false;
            for(ILabelBean labelBean : languages){
                TOptionBean optionBean = (TOptionBean)labelBean;
                if(optionBean.isDefault()){
                    wikiLocale = optionBean.getObjectID();
                    defaultLanguageFound = true;
                    break;
                }
            }
            if(!defaultLanguageFound){
                wikiLocale = languages.get(0).getObjectID();
            }
            return wikiLocale;
        }
        return wikiLocale;
    }
}
