// Stand-in for the host's descriptor helper: maps each class name inside a descriptor.
package net.draravo.core.mapping.remap;

import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DescUtil {

  private static final Pattern CLASS = Pattern.compile("L([^;]+);");

  public static String remap(String desc, UnaryOperator<String> mapper) {
    Matcher matcher = CLASS.matcher(desc);
    StringBuilder result = new StringBuilder();
    while (matcher.find()) {
      matcher.appendReplacement(result,
          Matcher.quoteReplacement("L" + mapper.apply(matcher.group(1)) + ";"));
    }
    return matcher.appendTail(result).toString();
  }
}
