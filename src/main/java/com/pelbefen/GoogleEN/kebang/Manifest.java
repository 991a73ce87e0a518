/*
 * Holds the map-receive permission name as a compile-time string constant.
 */
package com.pelbefen.GoogleEN.kebang;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "com.ebenu.googlemap.permission.MAPS_RECEIVE";
  }
}
