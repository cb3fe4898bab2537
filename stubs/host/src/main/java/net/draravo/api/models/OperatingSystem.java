// Stand-in for the host's platform detection (the real os.name/os.arch of this machine).
package net.draravo.api.models;

import java.util.Locale;

public enum OperatingSystem {
  WINDOWS("windows"),
  MACOS("macos"),
  LINUX("linux"),
  UNKNOWN("unknown");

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

  public String getName() {
    return this.name;
  }

  public String getArch() {
    String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
    return arch.equals("amd64") || arch.equals("x86_64") ? "x64"
        : arch.equals("aarch64") ? "arm64" : arch;
  }
}
