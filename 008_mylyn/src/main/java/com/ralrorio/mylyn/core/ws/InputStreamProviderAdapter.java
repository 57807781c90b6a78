/*
 * Lets the tracker facade read an attachment by opening a stream from the stored attachment
 * source. Each request opens the stream with the progress monitor given at construction.
 */
package com.ralrorio.mylyn.core.ws;

import com.ralrorio.track.ws.tcl.TCLFacade;

import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskAttachmentSource;

public class InputStreamProviderAdapter implements TCLFacade.InputStreamProvider {
	AbstractTaskAttachmentSource source;
	IProgressMonitor monitor;
	
	public InputStreamProviderAdapter(AbstractTaskAttachmentSource source,IProgressMonitor monitor) {
		this.source = source;
		this.monitor = monitor;		
	}
	
	
	public InputStream createInputStream() {
		try {
			return source.createInputStream(monitor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure is printed and returns null instead of an exception, so the facade receives
		// no stream.
		return null;
	}

}
