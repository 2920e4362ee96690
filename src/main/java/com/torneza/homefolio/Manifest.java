/*
 * Holds the permission name string for the Getui service as a constant.
 */
package com.torneza.homefolio;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
