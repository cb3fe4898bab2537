// Stand-in for the host's build information.
package net.draravo.api;

public final class BuildData {

  public static String getVersion() {
    return "4.2.0";
  }
}
