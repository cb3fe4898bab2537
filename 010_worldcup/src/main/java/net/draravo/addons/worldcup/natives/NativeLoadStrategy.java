package net.draravo.addons.worldcup.natives;

/**
 * This selects where VLCNativeLoader looks for LibVLC. LABYMOD needs VLCNativeDownloader to have
 * set its directory first.
 */
public enum NativeLoadStrategy {
  /**
   * Tries to load with a system installed vlc installation.
   */
  SYSTEM,
  /**
   * Tries to load with the labymod native vlc installation.
   */
  LABYMOD,
}
