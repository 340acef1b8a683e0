/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.syvovan.zqxh;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.syvovan.zqxh.permission.JPUSH_MESSAGE";
    }
}
