package filters;

import com.pribevan.track.GeneralSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks the cross site request forgery by comparing the Host header with the
 * requesting Origin or, if missing, with the Referer  
 */
public class CsrfFilter implements Filter {
    private static final Logger LOGGER = LogManager.getLogger(CsrfFilter.class);
    /**
     * Stays null when the settings return no domains; entries that are empty strings are never
     * added.
     */
    private List<String> allowedCrossSiteDomains;
    /**
     * Set even when nothing is configured, so the settings are queried at most once per filter
     * instance.
     */
    private boolean allowedCrossSiteDomainsRead = false;
    private static final String https = "https://";
    private static final String http = "http://";
    private static final String GetMethod = "GET";
    private static final String Host_Header = "host";
    private static final String Origin_Header = "origin";
    private static final String Referer_Header = "referer";


    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {

        // Once the response has been written, the chain is skipped and the request never reaches
        // later filters or the servlet.
        if (hostDiffers(request)) {
            ((HttpServletResponse)response).setHeader("Content-Type", "text/plain");
            ((HttpServletResponse)response).setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            response.getOutputStream().write("Unauthorized Access".getBytes());
            return;
        }
        chain.doFilter(request, response);
    }

    public void destroy() {
    }

    /**
     * Compare the host header with the origin if exists
     * otherwise with the referer
     */
    private boolean hostDiffers(ServletRequest request) {
        HttpServletRequest httpServletRequest = null;
        try {
            httpServletRequest =(HttpServletRequest) request;
        } catch (Exception e) {
            LOGGER.debug("Not a HttpServletRequest "+e.getMessage());
            // A request that cannot be cast to HttpServletRequest is treated as not differing, so
            // it is let through.
            return false;
        }
        if (httpServletRequest!=null) {
            String host = httpServletRequest.getHeader(Host_Header);
            String method = httpServletRequest.getMethod();
            // Only methods other than GET are checked; a GET with a foreign Origin passes
            // unchanged.
            if (!GetMethod.equals(method)) {
                if (LOGGER.isTraceEnabled()) {
                    printHeaders(httpServletRequest);
                }
                String origin = httpServletRequest.getHeader(Origin_Header);
                //no origin header: fall back to the referer
                if (origin==null) {
                    String referer = httpServletRequest.getHeader(Referer_Header);
                    // A missing Referer makes refererDiffers return false, so a request with
                    // neither header passes.
                    return refererDiffers(referer, host);
                } else {
                    return originDiffers(origin, host);
                }
            }
        }
        return false;
    }

    private static void printHeaders(HttpServletRequest httpServletRequest) {
        Enumeration<String> headerNames = httpServletRequest.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String key = headerNames.nextElement();
            String value = httpServletRequest.getHeader(key);
            LOGGER.trace(""+key+": "+value);
        }
    }


    /**
     * Check if the origin is allowed
     */
    private boolean originDiffers(String origin, String host) {
        // The comparison is exact and case-sensitive, so only the four-character string null takes
        // this branch.
        if (origin.equals("null")) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("host: " + host + Origin_Header + ": '" + origin + "'");
            }
            //the literal "null" origin is rejected
            return true;
        }
        origin = removeProtocol(origin);
        if (matchesDomain(origin, host)) {
            //allowed if origin is the host
            return false;
        }
        if (isFromAllowedCrosSiteDomain(origin, Origin_Header)) {
            return false;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("host " + host + " differs from " + Origin_Header + " domain " + origin);
        }
        return true;
    }

    /**
     * Check if the referer is allowed
     */
    private boolean refererDiffers(String referer, String host) {
        //if no referer header found return false
        if (referer!=null) {
            referer = removeProtocol(referer);
            if (matchesDomain(referer, host)) {
                //allowed if referer points to the host
                return false;
            }
            if (isFromAllowedCrosSiteDomain(referer, Referer_Header)) {
                return false;
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("host " + host + " differs from " + Referer_Header + " domain " + referer);
            }
            return true;
        }
        return false;
    }

    private static String removeProtocol(String url) {
        if (url!=null) {
            if (url.startsWith(https)) {
                // replaceFirst takes a regular expression, but these prefixes contain no special
                // characters and so are removed literally; other schemes are left in place and
                // then fail to match.
                url = url.replaceFirst(https, "");
            } else if (url.startsWith(http)) {
                url = url.replaceFirst(http, "");
            }
        }
        return url;
    }

    /**
     * Whether the value (without protocol) starts with the domain followed by
     * the end of the value, a port, a path, a query or a fragment
     */
    private static boolean matchesDomain(String value, String domain) {
        // A missing Host header or an empty configured domain never matches.
        if (value == null || domain == null || domain.isEmpty() || !value.startsWith(domain)) {
            return false;
        }
        if (value.length() == domain.length()) {
            return true;
        }
        // A configured domain that already ends in '/' or ':' needs nothing after the prefix.
        char last = domain.charAt(domain.length() - 1);
        if (last == '/' || last == ':') {
            return true;
        }
        // Example: value "example.org.other.net" against domain "example.org" yields '.', so it is
        // rejected even though it starts with the domain.
        char next = value.charAt(domain.length());
        return next == '/' || next == ':' || next == '?' || next == '#';
    }

    /**
     * Checks if the header value belongs to an allowed domain from which JavaScript requests
     * to the tracker are allowed
     * @param headerValue the Origin or Referer header value
     * @param headerName used for convenience in logging
     */
    private boolean isFromAllowedCrosSiteDomain(String headerValue, String headerName) {
        // Called on every check; the synchronized init makes the one-time read happen once even
        // under concurrent requests.
        initAllowedCrossSiteDomains();
        if (allowedCrossSiteDomains!=null) {

            Iterator<String> iterator = allowedCrossSiteDomains.iterator();
            while (iterator.hasNext()) {
                String allowedCrossSiteDomain = iterator.next();
                // The first matching entry decides; its name is logged.
                if (matchesDomain(headerValue, allowedCrossSiteDomain)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(headerName + " " + headerValue + " is from allowed cross site domain " + allowedCrossSiteDomain);
                    }
                    return true;
                }
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(headerName + " " + headerValue + " is not from an allowed cross site domain ");
            }
        }
        return false;
    }

    /**
     * Get the allowed domain names from GeneralSettings
     */
    private synchronized void initAllowedCrossSiteDomains() {
        // After the first call this returns at once, though every call still takes the instance
        // lock.
        if (!allowedCrossSiteDomainsRead) {
            String[] allowedCrossSiteDomainsArr = GeneralSettings.getAllowedCrossSiteDomains();
            if (allowedCrossSiteDomainsArr!=null && allowedCrossSiteDomainsArr.length>0) {
                LOGGER.info("Allowed cross site domains:");
                allowedCrossSiteDomains = new ArrayList<>();
                for (String allowedCrossSiteDomain : allowedCrossSiteDomainsArr) {
                    // Skipping empty strings can leave the list empty but non-null, in which case
                    // no origin is allowed cross-site.
                    if (!"".equals(allowedCrossSiteDomain)) {
                        LOGGER.info(allowedCrossSiteDomain);
                        allowedCrossSiteDomains.add(allowedCrossSiteDomain);
                    }
                }
            }
            allowedCrossSiteDomainsRead = true;
        }
    }
}
