/*
 * Bundle activator that also holds shared helpers: logging through the active plugin instance,
 * conversion of client exceptions to Mylyn statuses, and a static cache of repository
 * configurations keyed by repository URL. The constructor sets the instance and stop clears it, so
 * the log methods need the bundle to be running. getRepositoryConfiguration fills the cache
 * through RalroRioClientManager, which also adds a configuration whenever it creates a client, so
 * both paths write into the same map.
 */
package com.ralrorio.mylyn.core;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.mylyn.commons.net.Policy;
import org.eclipse.mylyn.tasks.core.RepositoryStatus;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.osgi.framework.BundleContext;

/**
 * The entry point for the bundle
 * responsible for plugin activation
 */
public class RalroRioCorePlugin extends Plugin {
	/**
	 * The id of the plugin --used for MANIFEST
	 */
	public static final String PLUGIN_ID = "com.ralrorio.mylyn";
    
    /**
     * Plugin id put into every status built by log and toStatus, separate from PLUGIN_ID.
     */
    public static final String ID = "com.ralrorio.mylyn.core";
	
    /** The repository type description used in extensions **/
	public static final String REPOSITORY_KIND = "ralrorio";
	/**
	 * This is the ID name of this connector.
	 */
	public static final String CONNECTOR_KIND = "ralrorio";
	
    private static final Logger LOGGER=Logger.getLogger(RalroRioCorePlugin.class);
    /**
     * Static, so cached configurations outlive stop and are shared by every caller; keys are the
     * URLs set on each configuration.
     */
    private static Map<String,RepositoryConfiguration> repositoryConfigurations=new HashMap<String,RepositoryConfiguration>();

	private static RalroRioCorePlugin plugin;

	/***
	 * The default constructor
	 */
	public RalroRioCorePlugin() {
		plugin = this;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		System.out.println("RalroRioCorePlugin starts");
		super.start(context);
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static RalroRioCorePlugin getDefault() {
		return plugin;
	}
	
	public static void log(int severity, String message, Throwable e) {
		getDefault().getLog().log(new Status(severity, ID, -1, message, e));
	}

	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}

    /**
     * Logs a warning and prints the stack trace only at debug level. Returns an error status with
     * code 11 for error code 10001 and code 4 otherwise; a null repository yields an empty URL.
     */
    public static IStatus toStatus(TaskRepository repository, RalroRioClientException e) {
        LOGGER.warn("To status RalroRioClientException: errorCode=" + e.getErrorCode() + " message=" + e.getMessage(), e);
        if (LOGGER.isDebugEnabled()) {
            e.printStackTrace();
        }
        String url="";
        if (repository!=null) {
            url=repository.getUrl();
        }

        // error code of a failed login
        if ("10001".equals(e.getErrorCode())) {
            // Uses the raw exception message here, while other codes go through getMessage, which
            // prefers the server's error messages.
            return new RepositoryStatus(url, IStatus.ERROR, ID, 11, e.getMessage(), e);
        } else {
            return new RepositoryStatus(url, IStatus.ERROR, ID, 4, getMessage(e), e);
        }
    }

    /**
     * Chosen when the caller's static type is wider than RalroRioClientException; logs at error
     * level and always prints the stack trace.
     */
    public static IStatus toStatus(TaskRepository repository, Throwable e) {
        LOGGER.error("To status Throwable error:" + e.getMessage(), e);
        e.printStackTrace();
        String url="";
        if (repository!=null) {
            url=repository.getUrl();
        }
        return new RepositoryStatus(url, IStatus.ERROR, ID, 4, e.getMessage(), e);
    }

	/**
	 * Example: no error code and no error messages gives the exception message, or Unknown
	 * exception if that is null. Error messages [A, B] give "A; B; " with a trailing separator,
	 * and an error code with null messages gives an empty string.
	 */
	public static String getMessage(RalroRioClientException e) {
        StringBuffer message=new StringBuffer();
        if (e.getErrorCode() == null && (e.getErrorMessages() == null || e.getErrorMessages().length == 0)) {
            if (e.getMessage() == null) {
                message.append("Unknown exception");
            } else {
            	message.append(e.getMessage());
            }
        } else {
            String[] errorMessages=e.getErrorMessages();
            if (errorMessages != null) {
                for (int i=0;i<errorMessages.length;i++) {
                    message.append(errorMessages[i]+"; ");
                }
            }
        }
        return message.toString();
	}
    
    /**
     * Adds a repositoryConfiguration to the map
     * @param repositoryConfiguration
     */
    public static  void addRepositoryConfiguration(
            RepositoryConfiguration repositoryConfiguration) {
        // Replaces any earlier configuration for the same URL; the argument must be non-null,
        // since its URL is read first.
        repositoryConfigurations.remove(repositoryConfiguration.getRepositoryUrl());
        repositoryConfigurations.put(repositoryConfiguration.getRepositoryUrl(), 
                repositoryConfiguration);
    }

    public static RepositoryConfiguration getRepositoryConfiguration(String repositoryUrl) {
        return repositoryConfigurations.get(repositoryUrl);
    }
    
    /**
     * Retrives the repositoryConfiguration 
     * if it's not null and not forced reload
     * or calls the map holder web services to get the local in buffer
     * @param repository
     * @param forcedReload
     * @param monitor
     * @return
     * @throws CoreException
     */
    public static RepositoryConfiguration 
            getRepositoryConfiguration(TaskRepository repository,
            boolean forcedReload, IProgressMonitor monitor) throws CoreException {
        // Policy.monitorFor turns a null monitor into a no-op one.
        monitor = Policy.monitorFor(monitor);
        RepositoryConfiguration repositoryConfiguration=null;
        if (repositoryConfigurations.get(repository.getRepositoryUrl())==null || forcedReload) {
            try {
                // For a repository without a cached client, this call already fetches and
                // registers a configuration, and the lines below fetch it a second time.
                RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository, monitor);
                repositoryConfiguration = client.getRepositoryConfiguration(monitor);
                if (repositoryConfiguration != null) {
                    // The key is forced to the repository's URL so the final lookup finds it,
                    // whatever URL the client put in.
                    repositoryConfiguration.setRepositoryUrl(repository.getRepositoryUrl());
                }
            } catch (RalroRioClientException e) {
                throw new CoreException(toStatus(repository, e));
            }
            // A null result leaves the cache untouched, so the previous configuration, if any, is
            // returned.
            if (repositoryConfiguration != null) {
                addRepositoryConfiguration(repositoryConfiguration);
            }
        }
        return repositoryConfigurations.get(repository.getRepositoryUrl());
    }
}
