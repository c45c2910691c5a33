/*
 * Holds the push service permission name as a string constant.
 */
package com.sylavik.mall;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
