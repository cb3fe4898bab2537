// Stand-in for the host's StringUtil.
package net.draravo.api.util;

public class StringUtil {

  public static boolean containsIgnoreCase(String a0, String a1) {
    return false;
  }

  public static Object toLowercase(String a0) {
    return null;
  }
}
