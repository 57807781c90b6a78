/*
 * Provides one lazily created renderer that inherits integer rendering and always reports the
 * read-only client class name.
 */
package com.pribevan.track.fieldType.runtime.renderer;

public class PassThroughTimeRendererRT extends IntegerRendererRT {

    private static PassThroughTimeRendererRT instance;

    public static PassThroughTimeRendererRT getInstance() {
        if (instance==null) {
            instance =  new  PassThroughTimeRendererRT();
        }
        return instance;
    }

    private PassThroughTimeRendererRT() {
        super();
    }

    @Override
    public String getExtClassName() {
        // The read-only class is returned even in edit contexts.
        return getExtReadOnlyClassName();
    }
}
