/*
 * Adapts a protocol Channel into a ClientChannel, keeping one ChannelAvailability probe for each
 * resolution in the channel's URL map. A fresh instance starts new probes, while the copying
 * constructor reuses the previous instance's probes and points them at the updated channel instead
 * of sending new requests. Labels are built on first use and cached, and getAvailable folds all
 * probes into one shared future that is true if any resolution answered.
 */
package net.draravo.addons.worldcup.stream.service;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.draravo.addons.worldcup.WorldCupTextures;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.api.Textures;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.util.CountryCode;

import org.jetbrains.annotations.Nullable;

public class DefaultClientChannel implements ClientChannel {

  /**
   * A channel's countryIndex indexes this array, and -1 means the channel has no country.
   */
  private static final CountryCode[] COUNTRIES = CountryCode.values();

  private static final Component EMPTY_ICON =
      Component.icon(Icon.texture(Textures.EMPTY), 2);

  private final Channel channel;
  private final Map<StreamResolution, ChannelAvailability> available = new HashMap<>();

  private Component[] displayNames;
  private CompletableFuture<Boolean> availableFuture;

  public DefaultClientChannel(ClientChannel clientChannel, Channel channel) {
    this.channel = channel;
    // The previous channel must be a DefaultClientChannel. Its entries are copied into this
    // instance's own map, so both maps share the same probe objects.
    this.available.putAll(((DefaultClientChannel) clientChannel).available);
    for (ChannelAvailability availability : this.available.values()) {
      availability.updateChannel(channel);
    }
  }

  public DefaultClientChannel(Channel channel) {
    this.channel = channel;
    for (StreamResolution resolution : this.channel.urls().keySet()) {
      this.available.put(resolution, new ChannelAvailability(channel, resolution));
    }
  }

  public Channel channel() {
    return this.channel;
  }

  @Override
  public String channelName() {
    return this.channel.channelName();
  }

  @Override
  public String displayName() {
    return this.channel.displayName();
  }

  /**
   * Builds the label in order: the country icon and a space when a country is set, otherwise the
   * brand sprite matching the lower-cased display name padded by empty icons on both sides, if one
   * exists; then the display name text; then, for the open channel, a space and the live icon.
   */
  private Component displayName0(boolean currentlyOpen) {
    Component component = Component.empty();

    CountryCode country = getCountry();
    if (country != null) {
      component.append(Component.icon(country.getIcon(), 12, 8)).append(Component.space());
    } else {
      Icon brandIcon = Textures.SpriteBrands.byName(this.displayName().toLowerCase(Locale.ROOT));
      if (brandIcon != null) {
        component.append(EMPTY_ICON).append(Component.icon(brandIcon, 8)).append(EMPTY_ICON)
            .append(Component.space());
      }
    }

    component.append(Component.text(this.displayName()));
    if (currentlyOpen) {
      component.append(Component.space()).append(Component.icon(WorldCupTextures.LIVE_ICON, 8));
    }
    return component;
  }

  @Override
  public Component displayNameComponent(boolean currentlyOpen) {
    // Index 0 holds the label without the live icon and index 1 the one with it; the channel field
    // is final, so the cache never needs rebuilding.
    if (this.displayNames == null) {
      this.displayNames = new Component[]{
          this.displayName0(false),
          this.displayName0(true),
      };
    }

    return this.displayNames[currentlyOpen ? 1 : 0];
  }

  @Override
  public @Nullable CountryCode getCountry() {
    int countryIndex = this.channel.countryIndex();
    return countryIndex != -1 ?
        COUNTRIES[countryIndex] : null;
  }

  @Override
  public CompletableFuture<Boolean> getAvailable() {
    CompletableFuture<Boolean> future;
    // The lock only guards creating the shared future, so concurrent callers all get the same
    // instance and the combining below is wired up just once.
    synchronized (this) {
      if (this.availableFuture != null) {
        return this.availableFuture;
      }

      future = new CompletableFuture<>();
      this.availableFuture = future;
    }

    // allOf completes once every probe has finished, normally or not. The callback returns true on
    // the first probe that completed normally with true and skips failed ones; if none did, the
    // result is false. With no resolutions at all, allOf is already complete and the answer is
    // false at once.
    CompletableFuture.allOf(
        this.available.values()
            .stream()
            .map(ChannelAvailability::getAvailable)
            .toArray(CompletableFuture[]::new)
    ).whenComplete((v, throwable) -> {
      for (ChannelAvailability availability : this.available.values()) {
        if (!availability.getAvailable().isCompletedExceptionally()
            && availability.getAvailable().getNow(false)) {
          future.complete(true);
          return;
        }
      }

      future.complete(false);
    });

    return future;
  }
}
