/*
 * Holds the app's permission name for cloud-to-device messages as a constant string.
 */
package com.ixlavio.scolarit.coba;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="ca.coba.scolarit.cobaped.permission.C2D_MESSAGE";
  }
}
