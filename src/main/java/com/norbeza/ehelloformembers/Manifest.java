/*
 * Declares the custom permission string the app defines for JPush messages.
 */
package com.norbeza.ehelloformembers;

public final class Manifest {
  public final static class permission {
    public static final String JPUSH_MESSAGE = "com.norbeza.ehelloformembers.permission.JPUSH_MESSAGE";
  }
}
