/*
 * Stream quality levels; hasVideo is false only for AUDIO_ONLY.
 */
package net.draravo.addons.worldcup.stream;

public enum VideoStreamResolution {

  FHD,
  HD,
  SD,
  AUDIO_ONLY;

  public boolean hasVideo() {
    return this != AUDIO_ONLY;
  }
}
