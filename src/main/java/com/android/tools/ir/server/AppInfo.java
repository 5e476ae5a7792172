/*
 * Holds a mutable static application id string and long token.
 */
package com.android.tools.ir.server;

public class AppInfo {
  public static String applicationId = "com.wellatec.jdlinkmobiledev";
  public static long token = -1764374719368179898L;
}
