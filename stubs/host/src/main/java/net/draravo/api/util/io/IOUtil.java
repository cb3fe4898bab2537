// Stand-in for the host's IOUtil.
package net.draravo.api.util.io;

public class IOUtil {

  public static boolean exists(java.nio.file.Path a0) {
    return false;
  }

  public static java.io.File toFile(java.nio.file.Path a0) {
    return a0.toFile();
  }
}
