package net.draravo.addons.spotify.core.widgets;

import net.draravo.api.client.gui.lss.property.LssProperty;
import net.draravo.api.client.gui.lss.property.annotation.AutoWidget;
import net.draravo.api.client.gui.screen.widget.SimpleWidget;

/**
 * The track progress bar; style sheets set the colour of its filled part.
 */
@AutoWidget
public class ProgressBarWidget extends SimpleWidget {

  private final LssProperty<Integer> foregroundColor = new LssProperty<>(0xFFFFFFFF);

  public LssProperty<Integer> foregroundColor() {
    return this.foregroundColor;
  }
}
