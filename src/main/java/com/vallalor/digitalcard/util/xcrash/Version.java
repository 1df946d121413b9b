/*
 * Holds the library's version number and a display string that prefixes it with the library name.
 */
package com.vallalor.digitalcard.util.xcrash;

class Version {
    private Version() {
    }

    static final String version = "3.1.0";
    static final String fullVersion = "xCrash " + version;
}
