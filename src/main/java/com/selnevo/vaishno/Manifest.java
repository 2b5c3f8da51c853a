/*
 * Holds one permission name string, qualified by the app package.
 */
package com.selnevo.vaishno;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selnevo.vaishno.permission.C2D_MESSAGE";
    }
}
