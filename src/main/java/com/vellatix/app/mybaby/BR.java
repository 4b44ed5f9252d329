/*
 * Holds one public static integer constant, _all, with the value zero.
 */
package com.vellatix.app.mybaby;

public class BR {
  public static final int _all = 0;
}
