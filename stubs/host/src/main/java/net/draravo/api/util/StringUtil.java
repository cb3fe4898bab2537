// Stand-in for the host's StringUtil.
package net.draravo.api.util;

public class StringUtil {

  public static boolean containsIgnoreCase(String text, String part) {
    return text.toLowerCase(java.util.Locale.ROOT).contains(part.toLowerCase(java.util.Locale.ROOT));
  }

  public static String toLowercase(String value) {
    return value.toLowerCase(java.util.Locale.ROOT);
  }
}
