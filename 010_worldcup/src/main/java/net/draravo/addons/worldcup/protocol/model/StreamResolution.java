package net.draravo.addons.worldcup.protocol.model;

/**
 * The resolutions a channel can offer, best first.
 */
public enum StreamResolution {
  FHD, HD, SD, AUDIO_ONLY;

  public boolean hasVideo() {
    return this != AUDIO_ONLY;
  }
}
