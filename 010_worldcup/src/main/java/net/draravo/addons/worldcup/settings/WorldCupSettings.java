/*
 * Connects the channel and resolution settings to the stream service. Changes to either setting
 * re-apply the running match. When the settings screen initializes the preferred-channel setting,
 * the setting is kept and its dropdown is filled with channels whose availability future resolves
 * true; a blank preference then defaults to the first available channel. chooseChannel picks the
 * preferred channel if it is allowed and available. Otherwise it probes the allowed channels in
 * order on a background task and completes with the first available one, or null.
 */
package net.draravo.addons.worldcup.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.stream.service.ClientChannel;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.DropdownWidget;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.labymod.config.SettingInitializeEvent;
import net.draravo.api.util.CollectionHelper;
import net.draravo.api.util.ThreadSafe;

public class WorldCupSettings {

  private static final String CHANNEL_SETTING_ID = "settings.worldcup.preferredChannel";
  private final WorldCupAddon addon;
  /**
   * This stays null until the initialize event has fired, and until then the public
   * updateChannelDropdown() does nothing.
   */
  private Setting channelSetting;

  public WorldCupSettings(WorldCupAddon addon) {
    this.addon = addon;
  }

  private WorldCupConfig config() {
    return this.addon.configuration();
  }

  private StreamService streamService() {
    return this.addon.references().streamService();
  }

  public void initListeners() {
    this.config().preferredChannel().addChangeListener(channel -> this.updateStream());
    this.config().resolution().addChangeListener(resolution -> this.updateStream());
  }

  private void updateStream() {
    this.streamService().applyRunningMatch();
  }

  @Subscribe
  public void initializeChannelDropdown(SettingInitializeEvent event) {
    Setting setting = event.setting();
    // The event fires for every setting, so only the one whose path equals CHANNEL_SETTING_ID is
    // captured.
    if (setting.getPath().equals(WorldCupSettings.CHANNEL_SETTING_ID)) {
      this.channelSetting = setting;
      this.updateChannelDropdown(setting);
    }
  }

  public void updateChannelDropdown() {
    if (this.channelSetting != null) {
      this.updateChannelDropdown(this.channelSetting);
    }
  }

  private void updateChannelDropdown(Setting setting) {
    // This relies on the setting element's first widget being the string dropdown, and the cast is
    // unchecked.
    this.updateChannelDropdown(
        (DropdownWidget<String>) setting.asElement().getWidgets()[0]);
  }

  private void updateChannelDropdown(DropdownWidget<String> widget) {
    // The widget is mutated and the renderer replaced here, so this must run on the render thread.
    ThreadSafe.ensureRenderThread();

    StreamService streamService = this.streamService();
    Map<String, ClientChannel> channels = streamService.getAvailableChannels();
    // With no channels known, the dropdown, its renderer and the saved preference are left
    // untouched.
    if (channels.isEmpty()) {
      return;
    }

    widget.setEntryRenderer(
        new ChannelDropdownEntryRenderer(streamService, this.addon.references().competitionService())
    );

    // The callback runs on the render thread only after every availability future has finished, so
    // the list is replaced in one step.
    getAvailableChannelNames(channels.values(), availableChannels -> {
      widget.clear();
      widget.addAll(availableChannels);

      ConfigProperty<String> channelProp = this.config().preferredChannel();
      if (channelProp.get() == null || channelProp.get().trim().isEmpty()) {
        applyDefaultChannel(channels, channelProp);
      }
    });
  }

  private void getAvailableChannelNames(Collection<ClientChannel> channels,
      Consumer<Collection<String>> consumer) {
    // Because this is a HashSet, duplicate channel names collapse to one entry and the dropdown
    // order is not the map order.
    var available = new HashSet<String>();
    // Futures complete on arbitrary threads and add to the set, and the set is read only after
    // allOf has completed. If any availability future fails, the combined future fails too and the
    // consumer is never called.
    this.filterAvailableChannels(channels, channel -> available.add(channel.channelName()))
        .thenAccept(v -> ThreadSafe.executeOnRenderThread(() -> consumer.accept(available)));
  }

  private void applyDefaultChannel(Map<String, ClientChannel> channels,
      ConfigProperty<String> channelProp) {
    for (ClientChannel channel : channels.values()) {
      // A future that has not yet completed counts as unavailable here instead of blocking.
      if (!channel.getAvailable().getNow(false)) {
        continue;
      }

      if (channelProp.get() == null || channelProp.get().trim().isEmpty()) {
        channelProp.set(channel.channelName());
      }

      // The loop stops at the first available channel even when a preference is already set, so
      // which channel becomes the default follows the map's iteration order.
      break;
    }
  }

  private CompletableFuture<Void> filterAvailableChannels(Collection<ClientChannel> channels,
      Consumer<ClientChannel> availableConsumer) {
    return CompletableFuture.allOf(channels.stream().map(channel ->
            channel.getAvailable().thenAccept(available -> {
              if (available) {
                availableConsumer.accept(channel);
              }
            })
        )
        .toArray(CompletableFuture[]::new)
    );
  }

  public CompletableFuture<ClientChannel> chooseChannel(Match[] matches) {
    List<String> allowedChannels = new ArrayList<>();
    for (Match match : matches) {
      // Channels from several matches are concatenated in match order, and duplicates are kept.
      allowedChannels.addAll(Arrays.asList(match.getChannels()));
    }

    return this.chooseChannel(allowedChannels.toArray(new String[0]));
  }

  public CompletableFuture<ClientChannel> chooseChannel(String[] allowedChannels) {
    if (allowedChannels.length == 0) {
      // With no allowed channels, the result completes immediately with null and no availability
      // check runs.
      return CompletableFuture.completedFuture(null);
    }

    var preferred = this.config().preferredChannel().get();
    StreamService streamService = WorldCupAddon.instance().references().streamService();
    CompletableFuture<ClientChannel> future = new CompletableFuture<>();

    if (CollectionHelper.contains(allowedChannels, preferred)) {
      streamService.isChannelAvailable(preferred).whenComplete((preferredAvailable, throwable) -> {
        // If the availability check fails or returns false, the code falls back to scanning every
        // allowed channel, which may check the preferred channel again.
        if (throwable == null && preferredAvailable) {
          future.complete(streamService.getChannel(preferred));
        } else {
          takeFirst(streamService, allowedChannels, future);
        }
      });
    } else {
      takeFirst(streamService, allowedChannels, future);
    }

    return future;
  }

  private void takeFirst(StreamService streamService, String[] allowedChannels,
      CompletableFuture<ClientChannel> future) {
    // The scan blocks on each check, so it runs on the common pool rather than on the caller's
    // thread.
    CompletableFuture.runAsync(() -> {
      for (String allowedChannel : allowedChannels) {
        try {
          // Each channel gets up to 10 seconds. A timeout or failure is printed and the scan moves
          // to the next channel, so three unresponsive channels take about 30 seconds before the
          // result is null.
          if (streamService.isChannelAvailable(allowedChannel).get(10, TimeUnit.SECONDS)) {
            future.complete(streamService.getChannel(allowedChannel));
            return;
          }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
          e.printStackTrace();
        }
      }

      // This is reached only when no allowed channel reported available, and callers must handle
      // the null channel.
      future.complete(null);
    });
  }
}
