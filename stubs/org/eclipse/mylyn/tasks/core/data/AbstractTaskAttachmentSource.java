// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/** The content of an attachment to post: its stream and what describes it. */
public abstract class AbstractTaskAttachmentSource {

	public abstract InputStream createInputStream(IProgressMonitor monitor) throws CoreException;

	public abstract String getContentType();

	public abstract String getDescription();

	public abstract String getName();
}
