/*
 * Exposes the app's cloud-to-device messaging permission name as a constant.
 */
package com.ralvanix.hakeemchichi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralvanix.hakeemchichi.permission.C2D_MESSAGE";
    }
}
