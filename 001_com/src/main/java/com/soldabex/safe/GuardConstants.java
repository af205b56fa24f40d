/*
 * Holds one library-wide constant: the version string "1.1".
 */
package com.soldabex.safe;

public class GuardConstants {


    public static final String Version = "1.1";
}
