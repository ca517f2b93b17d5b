/*
 * Holds the SDK version as a numeric code and a display name.
 */
package com.alralin.nounsdk.api;

public class Sdk {

    public static int SDK_VERSION_CODE = 1061;
    public static String SDK_VERSION_NAME = "1.0.6.1";

}
