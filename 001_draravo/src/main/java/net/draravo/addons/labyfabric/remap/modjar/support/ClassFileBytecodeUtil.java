package net.draravo.addons.labyfabric.remap.modjar.support;

import java.nio.charset.StandardCharsets;

/**
 * Cheap byte-level scans of raw class-file data.
 */
public final class ClassFileBytecodeUtil {

  private ClassFileBytecodeUtil() {
  }

  /**
   * Whether the class-file bytes contain the given string, encoded as UTF-8, as a plain byte
   * sequence.
   */
  public static boolean containsUtf8(byte[] data, String needle) {
    byte[] bytes = needle.getBytes(StandardCharsets.UTF_8);
    // An empty needle matches at index 0, even in empty data. A needle longer than the data makes
    // the bound negative, so the loop is skipped and the result is false.
    outer:
    for (int i = 0; i <= data.length - bytes.length; i++) {
      for (int j = 0; j < bytes.length; j++) {
        if (data[i + j] != bytes[j]) {
          continue outer;
        }
      }
      return true;
    }
    return false;
  }
}
