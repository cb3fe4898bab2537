/*
 * Voice status of a user; each constant fixes whether talking and listening are possible and has
 * its own status icon.
 */
package net.draravo.addons.voicechat.api.audio.stream;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.ResourceLocation;

public enum AudioStreamState {

  NOT_TALKING               (true, true),
  TALKING                   (true, true),
  OUTPUT_DISABLED           (false, false),
  OUTPUT_MUTED              (false, false),
  INPUT_DISABLED            (false, true),
  INPUT_MUTED               (false, true),
  INPUT_GLOBAL_MUTED        (true, true),
  NETWORK_ERROR             (false, false),
  IN_ANOTHER_CHANNEL        (false, false),
  ;

  private final boolean canTalk;
  private final boolean canListen;
  private final Icon icon;

  AudioStreamState(boolean canTalk, boolean canListen) {
    this.canTalk = canTalk;
    this.canListen = canListen;
    // Every constant crops the same tag texture at sprite position (0, ordinal), so declaration
    // order picks each icon. Reordering or inserting constants shifts which icon each state shows.
    this.icon = Icon.sprite(ResourceLocation.create("voicechat", "textures/tag.png"), 0, 0, 1, 1, 1, 9)
      .spritePosition(0, this.ordinal());
  }

  public Icon getIcon() {
    return this.icon;
  }

  /**
   * Only TALKING counts here; NOT_TALKING also allows talking but returns false.
   */
  public boolean isTalking() {
    return this == TALKING;
  }

  public boolean canTalk() {
    return this.canTalk;
  }

  public boolean canListen() {
    return this.canListen;
  }
}
