/*
 * Lists the states a voice user can be in; each constant takes its icon from one shared sprite
 * sheet at a position given by its ordinal, and only TALKING is drawn green.
 */
package net.draravo.addons.voicechat.api.stream;

import java.awt.Color;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.ResourceLocation;

public enum VoiceState {

  NOT_TALKING,

  TALKING,

  OUTPUT_DISABLED,

  OUTPUT_WARNING,

  INPUT_DISABLED,

  NETWORK_ERROR,

  MUTED;

  private static final Color COLOR_GREY = new Color(0.6F, 0.6F, 0.6F);
  private static final Color COLOR_GREEN = new Color(0.15F, 1.0F, 0.15F);

  /**
   * The sprite position comes from ordinal(), so reordering the constants changes which icon each
   * one shows.
   */
  private final Icon icon = Icon
      .sprite(ResourceLocation.create("voicechat", "textures/tag.png"), 0, 0, 1, 1, 1, 7)
      .spritePosition(0, this.ordinal());

  public Icon getIcon() {
    return this.icon;
  }

  public Color getColor() {
    return this == TALKING ? COLOR_GREEN : COLOR_GREY;
  }

  public boolean isTalking() {
    // OUTPUT_WARNING also counts as talking, although getColor still draws it grey.
    return this == TALKING || this == OUTPUT_WARNING;
  }

}
