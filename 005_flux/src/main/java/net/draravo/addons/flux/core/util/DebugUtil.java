/*
 * Writes raw class bytes into a flux folder in the LabyMod directory, mirroring the class's
 * package path; init does nothing.
 */
package net.draravo.addons.flux.core.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.draravo.api.Constants;

public final class DebugUtil {

  public static void init() {
  }

  public static void writeClassData(String name, byte[] classData) {
    // For example, a.b.C becomes flux/a/b/C.class under that directory.
    Path classDataPath = Constants.Files.LABYMOD_DIRECTORY.resolve("flux").resolve(name.replace('.', '/').concat(".class"));
    Path directories = classDataPath.getParent();
    try {
      Files.createDirectories(directories);
      Files.write(classDataPath, classData);
    } catch (IOException exception) {
      exception.printStackTrace();
    }
  }
}
