/*
 * Holds the app's custom permission names as string constants, each scoped under the application
 * package.
 */
package com.belnera.dalbedor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.belnera.dalbedor.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.belnera.dalbedor.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.belnera.dalbedor.permission.MIPUSH_RECEIVE";
  }
}
