/*
 * Lookups by UUID that may return null, plus a sorted channel list that is never null.
 */
package net.draravo.addons.voicechat.api.channel;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChannelIndex {

  @Nullable
  Channel getChannelByChannelId(UUID channelId);

  @Nullable
  Channel getChannelByUserId(UUID userId);

  @Nullable
  ChannelUser getChannelUserById(UUID id);

  @NotNull
  List<Channel> sorted();
}
