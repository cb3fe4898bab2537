// Stand-in for the fabric loader's class name helpers.
package net.fabricmc.loader.impl.util;

public final class LoaderUtil {

  public static String getClassFileName(String className) {
    return className.replace('.', '/').concat(".class");
  }
}
