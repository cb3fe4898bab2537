// Stand-in for the host's identifier case conversions.
package net.draravo.api.util;

import java.util.Locale;

public enum TextFormat {
  SNAKE_CASE;

  /** FIRST_HALF gives firstHalf. */
  public String toLowerCamelCase(String text) {
    StringBuilder builder = new StringBuilder();
    boolean upper = false;
    for (char c : text.toLowerCase(Locale.ROOT).toCharArray()) {
      if (c == '_') {
        upper = true;
      } else {
        builder.append(upper ? Character.toUpperCase(c) : c);
        upper = false;
      }
    }
    return builder.toString();
  }
}
