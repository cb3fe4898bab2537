/*
 * Defines fixed resource locations for the voice chat channel sounds, each built once at class
 * load through the shared helper, so every path lands in the same "voicechat" namespace.
 */
package net.draravo.addons.voicechat.core.util;

import net.draravo.api.client.resources.ResourceLocation;

public class VoiceChatSounds {

  public static final ResourceLocation SOUND_CHANNEL_JOIN = resource(
      "channel.join");
  public static final ResourceLocation SOUND_CHANNEL_LEAVE = resource(
      "channel.leave");
  public static final ResourceLocation SOUND_CHANNEL_SWITCH = resource(
      "channel.switch");
  public static final ResourceLocation SOUND_CHANNEL_EXIT = resource(
      "channel.exit");
  public static final ResourceLocation SOUND_CHANNEL_ALERT = resource(
      "channel.alert");
  public static final ResourceLocation SOUND_CHANNEL_MUTE = resource(
      "channel.mute");

  /**
   * Keeps the namespace in one place, so adding a sound only needs its path part.
   */
  private static ResourceLocation resource(String path) {
    return ResourceLocation.create("voicechat", path);
  }
}
