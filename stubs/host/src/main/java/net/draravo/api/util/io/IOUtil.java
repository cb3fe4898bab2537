// Stand-in for the host's file helpers.
package net.draravo.api.util.io;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class IOUtil {

  public static boolean exists(Path path) {
    return Files.exists(path);
  }

  public static File toFile(Path path) {
    return path.toFile();
  }
}
