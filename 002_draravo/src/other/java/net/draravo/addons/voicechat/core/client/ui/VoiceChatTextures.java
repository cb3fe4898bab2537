/*
 * Holds the voice chat's shared 128 by 128 themed sprite sheet and two icons cut from it with
 * Icon.sprite, both with size 16, differing only in their first position argument.
 */
package net.draravo.addons.voicechat.core.client.ui;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.texture.ThemeTextureLocation;

public class VoiceChatTextures {

  public static class SpriteCommon {

    public static final ThemeTextureLocation TEXTURE = ThemeTextureLocation.of(
        "voicechat:activities/common", 128, 128
    );

    public static final Icon CROSSHAIR = Icon.sprite(TEXTURE, 0, 0, 16
    );
    public static final Icon WARNING = Icon.sprite(TEXTURE, 1, 0, 16
    );
  }

}
