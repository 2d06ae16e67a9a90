/*
 * Holds one permission name as a string constant for code.
 */
package com.elrorex.activity;

public final class Manifest {
    public static final class permission {
        public static final String WRITE_MEDIA_STORAGE = "android.permission.WRITE_MEDIA_STORAGE";
    }
}
