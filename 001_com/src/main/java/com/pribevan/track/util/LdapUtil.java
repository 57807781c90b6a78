/*
 * Checks whether a login name exists on the directory server named in the site settings. Each call
 * opens a JNDI connection, searches the whole subtree below the provider URL for an entry whose
 * login attribute equals the name, and closes the connection in the finally block; a naming error
 * counts as not found.
 */
package com.pribevan.track.util;

import com.pribevan.track.Constants;
import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.prop.ApplicationBean;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Looks persons up on the LDAP server of the site settings (TSITE.LDAPSERVERURL, ...).
 */
public class LdapUtil {

	private static final Logger LOGGER = LogManager.getLogger(LdapUtil.class);

	/**
	 * Whether the login name is on the LDAP server; never when LDAP is off or no server is set.
	 */
	public static boolean isOnLdapServer(String loginName) {
		TSiteBean site = ApplicationBean.getInstance().getSiteBean();
		if (!Constants.LdapOn || site == null || site.getLdapServerURL() == null
				|| site.getLdapServerURL().length() == 0) {
			return false;
		}
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, site.getLdapServerURL());
		// With a bind DN the search binds as that entry; without one no credentials go into the
		// environment.
		if (site.getLdapBindDN() != null && site.getLdapBindDN().length() > 0) {
			env.put(Context.SECURITY_PRINCIPAL, site.getLdapBindDN());
			env.put(Context.SECURITY_CREDENTIALS, site.getLdapBindPassword() == null ? "" : site.getLdapBindPassword());
		}
		// The attribute defaults to uid, so the filter below becomes (uid={0}).
		String attribute = site.getLdapAttributeLoginName() == null ? "uid" : site.getLdapAttributeLoginName();
		DirContext context = null;
		try {
			context = new InitialDirContext(env);
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// The login name is passed as a filter argument that JNDI substitutes for {0}; the
			// empty name searches from the entry the provider URL points to.
			NamingEnumeration<?> results = context.search("", "(" + attribute + "={0})", new Object[] { loginName }, controls);
			// One matching entry is enough; the entries themselves are not read.
			return results.hasMore();
		} catch (NamingException e) {
			LOGGER.error("Looking up " + loginName + " on the LDAP server failed: " + e.getMessage());
			return false;
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e) {
					LOGGER.debug(e.getMessage());
				}
			}
		}
	}
}
