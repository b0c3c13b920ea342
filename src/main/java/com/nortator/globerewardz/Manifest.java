/*
 * Holds the package-scoped permission name as a constant for code to reference.
 */
package com.nortator.globerewardz;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.nortator.globerewardz.permission.C2D_MESSAGE";
    }
}
