/*
 * Keeps one client per repository URL for the whole plugin and drops entries when Mylyn reports
 * repository changes. getClient returns the cached client, or builds one through the factory and
 * caches it. It then fetches that client's repository configuration and hands it to
 * RalroRioCorePlugin's static configuration map. The listener callbacks only evict map entries, so
 * the next getClient call for that URL builds a fresh client with the current credentials.
 */
package com.ralrorio.mylyn.core;

import com.ralrorio.mylyn.core.ws.RalroRioClientWebservice;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.tasks.core.IRepositoryListener;
import org.eclipse.mylyn.tasks.core.TaskRepository;

public class RalroRioClientManager  implements IRepositoryListener {
    private static final Logger LOGGER = Logger.getLogger(RalroRioClientWebservice.class);
    
    /**
     * Keyed by TaskRepository.getUrl(); an entry lives until repositoryAdded, repositoryRemoved or
     * repositorySettingsChanged removes it.
     */
    private Map<String,RalroRioClient> clientByUrl;
    private static RalroRioClientManager instance;

    private RalroRioClientManager() {
        clientByUrl = new HashMap<>();
    }

    public static synchronized RalroRioClientManager getInstance() {
        if (instance == null) {
            instance = new RalroRioClientManager();
        }
        return instance;
    }

    public synchronized RalroRioClient getClient(TaskRepository taskRepository) throws RalroRioClientException {
        return getClient(taskRepository, null);
    }

    public synchronized RalroRioClient getClient(TaskRepository taskRepository, IProgressMonitor monitor)
            throws RalroRioClientException {
        RalroRioClient client = clientByUrl.get(taskRepository.getUrl());
        if (client == null) {
            // The password is null when the repository has no stored REPOSITORY credentials.
            client = RalroRioClientFactory.createClient(taskRepository, taskRepository.getUrl(),
                    taskRepository.getUserName(),
                    taskRepository.getCredentials(AuthenticationType.REPOSITORY) == null ? null
                            : taskRepository.getCredentials(AuthenticationType.REPOSITORY).getPassword());
            // The client is cached before the configuration fetch. If that fetch throws, the
            // exception propagates, but the client stays cached and later calls return it without
            // fetching again.
            clientByUrl.put(taskRepository.getUrl(), client);
            RepositoryConfiguration repositoryConfiguration = client.getRepositoryConfiguration(monitor);
            RalroRioCorePlugin.addRepositoryConfiguration(repositoryConfiguration);
        }
        return client;
    }

    @Override
    public void repositoriesRead() {

    }

    @Override
    public synchronized void repositoryAdded(TaskRepository taskRepository) {
        LOGGER.debug("Add a new repository from url=" + taskRepository.getUrl());
        clientByUrl.remove(taskRepository.getUrl());
    }

    @Override
    public synchronized void repositoryRemoved(TaskRepository taskRepository) {
        LOGGER.debug("Remove a repository from url=" + taskRepository.getUrl());
        clientByUrl.remove(taskRepository.getUrl());
    }

    @Override
    public synchronized void repositorySettingsChanged(TaskRepository taskRepository) {
        LOGGER.debug("Repository settings changed at url=" + taskRepository.getUrl());
        // Clears the person values that RalroRioRepositoryConnector caches as repository
        // properties, so they are fetched again under the new settings.
        taskRepository.removeProperty("personFullName");
        taskRepository.removeProperty("personID");
        clientByUrl.remove(taskRepository.getUrl());
    }

    @Override
    public void repositoryUrlChanged(TaskRepository taskRepository, String oldUrl) {

    }
}
