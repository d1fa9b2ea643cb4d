/*
 * Static version number and the reporting endpoint addresses.
 */
package com.galbevio.emoji;

public final class AdEndpoints {
  /**
   * Dashes are stripped before parsing, so "8-0-2" becomes 802.
   */
  public static final long versionCode = Integer.parseInt("8-0-2"
      .replaceAll("-", ""));
  public static String reportUrl = "https://cw27.smaato.net/report2?";
  public static String pingbackUrl = "https://impact.smaato.net/pingback.php";
}
