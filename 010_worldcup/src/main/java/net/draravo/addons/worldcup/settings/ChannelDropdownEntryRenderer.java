/*
 * Renders each entry of a channel dropdown as a text component. An entry that names a known
 * channel shows that channel's display name, marked live when any stream-visible match of the
 * current competition lists it. Any other entry shows the raw string. Width and height are
 * measured by building and formatting the same component again on every call, with caching
 * disabled.
 */
package net.draravo.addons.worldcup.settings;

import lombok.RequiredArgsConstructor;
import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.stream.service.ClientChannel;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.gui.screen.widget.widgets.input.dropdown.renderer.EntryRenderer;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.util.CollectionHelper;

import org.jetbrains.annotations.NotNull;

@RequiredArgsConstructor
public class ChannelDropdownEntryRenderer implements EntryRenderer<String> {

  private final StreamService streamService;
  private final CompetitionService competitionService;

  @Override
  public @NotNull Widget createEntryWidget(String entry) {
    return ComponentWidget.component(this.toComponent(entry));
  }

  @Override
  public float getWidth(String entry, float maxWidth) {
    return this.toRenderableComponent(entry, maxWidth).getWidth();
  }

  @Override
  public float getHeight(String entry, float maxWidth) {
    return this.toRenderableComponent(entry, maxWidth).getHeight();
  }

  private Component toComponent(String entry) {
    ClientChannel channel = this.streamService.getChannel(entry);
    // Entries the stream service does not know, such as a stale saved name, still render as plain
    // text rather than failing.
    if (channel == null) {
      return Component.text(entry);
    }

    // The loop has no break, so live is true if at least one match lists the channel, however many
    // do.
    boolean live = false;
    for (Match match : this.competitionService.current().getStreamVisibleMatches()) {
      String[] channels = match.getChannels();
      // A match whose channel array is null is skipped rather than counted.
      if (channels != null && CollectionHelper.contains(channels, channel.channelName())) {
        live = true;
      }
    }

    return channel.displayNameComponent(live);
  }

  private RenderableComponent toRenderableComponent(String entry, float maxWidth) {
    return RenderableComponent.builder()
        .maxWidth(maxWidth)
        .disableCache()
        .format(this.toComponent(entry));
  }
}
