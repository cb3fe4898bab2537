package net.draravo.addons.voicechat.api.channel;

import java.util.UUID;

import net.draravo.api.reference.annotation.Referenceable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interface defining methods and operations related to channel management within the application.
 * <br>
 * This interface provides methods to interact with the current state of the channel(s),
 * handle mute states and send the client properties.
 */
@Referenceable
public interface ChannelController {

  /**
   * Never null, even when no channel is known.
   */
  @NotNull
  ChannelIndex index();

  /**
   * Returns the unique identifier (UUID) of the current channel associated with the user.
   *
   * @return the current channel's unique identifier.
   */
  @NotNull
  UUID getCurrentChannelId();

  /**
   * Returns the current client user of the channel.
   *
   * @return the current user of the channel as a {@link ChannelUser},
   * or null if no user is associated with the channel.
   */
  @Nullable
  ChannelUser getClientChannelUser();

  /**
   * Determines whether the input of the channel or system is currently muted.
   *
   * @return true if the input is muted, otherwise false.
   */
  boolean isInputMuted();

  /**
   * Determines whether the output is currently muted.
   *
   * @return true if the output is muted, otherwise false.
   */
  boolean isOutputMuted();

  /**
   * Sets the muting state of the input for the current channel.
   *
   * @param muted true to mute the input, false to unmute it.
   */
  void setInputMuted(boolean muted);

  /**
   * Sets the muting state of the output for the current channel or context.
   *
   * @param muted true to mute the output, false to unmute it.
   */
  void setOutputMuted(boolean muted);

  void sendClientProperties();

  void subscribe();

  boolean hasSubscribed();

  /**
   * Retrieves the current channel if available.
   *
   * @return the instance of {@code Channel} representing the current channel,
   * or {@code null} if no such channel exists.
   */
  @Nullable
  default Channel getCurrentChannel() {
    // Returns null when the current id is not in the index.
    UUID currentChannelId = this.getCurrentChannelId();
    return this.index().getChannelByChannelId(currentChannelId);
  }

  /**
   * False when the current channel is unknown, as well as when it is a default channel.
   */
  default boolean isInCustomChannel() {
    Channel currentChannel = this.getCurrentChannel();
    return currentChannel != null && !currentChannel.isDefault();
  }

  /**
   * Checks if the client is using proximity voice.
   *
   * @return true if there is no current channel or the current channel uses proximity, otherwise
   * false
   */
  default boolean isInProximity() {
    // Falls back to proximity when the current channel is not in the index.
    Channel channel = this.getCurrentChannel();
    return channel == null || channel.properties().isProximity();
  }
}
