// Stand-in for the host's platform detection (the real os.name/os.arch of this machine).
package net.draravo.api.models;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public enum OperatingSystem {
  WINDOWS("windows"),
  MACOS("macos"),
  LINUX("linux"),
  UNKNOWN("unknown");

  private static final List<URI> OPENED = new CopyOnWriteArrayList<>();

  private final String name;

  OperatingSystem(String name) {
    this.name = name;
  }

  public static OperatingSystem getPlatform() {
    String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    if (os.contains("win")) {
      return WINDOWS;
    }
    if (os.contains("mac")) {
      return MACOS;
    }
    if (os.contains("linux") || os.contains("nix")) {
      return LINUX;
    }
    return UNKNOWN;
  }

  /** The folders and links opened so far; opening is recorded, nothing is shown. */
  public static List<URI> getOpened() {
    return OPENED;
  }

  public String getName() {
    return this.name;
  }

  public String getArch() {
    String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
    return arch.equals("amd64") || arch.equals("x86_64") ? "x64"
        : arch.equals("aarch64") ? "arm64" : arch;
  }

  public static boolean isOSX() {
    return getPlatform() == MACOS;
  }

  public void openUri(URI uri) {
    OPENED.add(uri);
  }

  /**
   * Does nothing in this stub; unlike openUri, the link is not even recorded.
   */
  public void openUrl(String a0) {
  }

  public String getLibraryPrefix() {
    return this == WINDOWS ? "" : "lib";
  }

  public String getLibraryExtensionName() {
    return this == WINDOWS ? "dll" : this == MACOS ? "dylib" : "so";
  }
}
