/*
 * Opens classpath resources through a Class object that is found by name on the first call and
 * then cached in a static field.
 */
package com.soldabex.safe.sdk.internal;

import java.io.BufferedInputStream;
import java.io.InputStream;

class ClasspathResources {

    static Class loaderClass;

    static BufferedInputStream openResource(String resourcePath) {
        Class theClass = loaderClass;
        if (theClass == null) {
            // this class is looked up by its name, which must match the string below
            theClass = loadClass("com.soldabex.safe.sdk.internal.ClasspathResources");
            loaderClass = theClass;
        }

        // Class.getResourceAsStream resolves a path without a leading slash relative to this
        // class's package, and yields null when nothing is found.
        InputStream is = theClass.getResourceAsStream(resourcePath);
        return new BufferedInputStream(is);
    }

    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an Error, so callers need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
