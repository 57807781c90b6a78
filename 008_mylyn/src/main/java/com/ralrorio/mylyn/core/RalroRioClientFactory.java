package com.ralrorio.mylyn.core;

import com.ralrorio.mylyn.core.ws.RalroRioClientWebservice;

import org.eclipse.mylyn.tasks.core.TaskRepository;

public class RalroRioClientFactory {
    /**
     * Creates a client by the urlString
     * @param repository
     * @param urlString
     * @param username
     * @param password
     * @return
     */
    public static RalroRioClient createClient(
            TaskRepository repository, String urlString, String username, String password) 
            throws RalroRioClientException {
        // Every client built here is the web service client, whatever the URL looks like.
        RalroRioClient client=new RalroRioClientWebservice(repository, urlString, username, password);
        return client;
    }        
}
