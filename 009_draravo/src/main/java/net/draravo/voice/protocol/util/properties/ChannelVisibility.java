package net.draravo.voice.protocol.util.properties;

/**
 * Who can see a channel: players of the same game server, friends of a member, or everyone.
 */
public enum ChannelVisibility {
  SERVER,
  FRIENDS,
  PUBLIC;

  public static final ChannelVisibility[] VALUES = values();
}
