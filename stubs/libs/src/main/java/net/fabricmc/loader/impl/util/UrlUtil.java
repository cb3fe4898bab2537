// Stand-in for the fabric loader's path/URL helpers.
package net.fabricmc.loader.impl.util;

import java.nio.file.Path;

public final class UrlUtil {

  public static String toJarFileUri(Path path) {
    return path.toUri().toString();
  }
}
