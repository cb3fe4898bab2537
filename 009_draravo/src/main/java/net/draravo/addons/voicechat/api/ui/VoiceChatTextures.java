/*
 * Declares the voice chat UI icons as constants cut from two themed sprite sheets, grouped per
 * sheet in nested classes. Each Icon is addressed by column and row in cells of a fixed size, so
 * its pixel position is its cell index times the cell size.
 */
package net.draravo.addons.voicechat.api.ui;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.texture.ThemeTextureLocation;

public class VoiceChatTextures {

  public static class SpriteCommon {

    public static final ThemeTextureLocation TEXTURE = ThemeTextureLocation.of(
        "voicechat:activities/common", 128, 128);

    /**
     * 16 px cells give an 8 x 8 grid, and column 4 starts at 4 * 16 = 64 px. Each mute variant
     * sits one row below its unmuted icon in the same column.
     */
    public static final Icon CROSSHAIR = Icon.sprite(TEXTURE, 0, 0, 16);
    public static final Icon WARNING = Icon.sprite(TEXTURE, 1, 0, 16);
    public static final Icon CHANNEL_CREATE = Icon.sprite(TEXTURE, 2, 0, 16);
    public static final Icon CHANNEL_LEAVE = Icon.sprite(TEXTURE, 3, 0, 16);
    public static final Icon CHANNEL_INPUT = Icon.sprite(TEXTURE, 4, 0, 16);
    public static final Icon CHANNEL_INPUT_MUTE = Icon.sprite(TEXTURE, 4, 1, 16);
    public static final Icon CHANNEL_OUTPUT = Icon.sprite(TEXTURE, 5, 0, 16);
    public static final Icon CHANNEL_OUTPUT_MUTE = Icon.sprite(TEXTURE, 5, 1, 16);
    public static final Icon CHANNEL_SETTINGS = Icon.sprite(TEXTURE, 6, 0, 16);
    /**
     * 8 px cells give a 16 x 16 grid. Columns 14 and 15 span pixels 112 to 127, right of the 16 px
     * icons, which end at column 6, pixel 111.
     */
    public static final Icon CHANNEL_OPEN = Icon.sprite8(TEXTURE, 14, 0);
    public static final Icon CHANNEL_LOCKED = Icon.sprite8(TEXTURE, 15, 0);
    public static final Icon CHANNEL_PROXIMITY = Icon.sprite8(TEXTURE, 14, 1);
    public static final Icon CHANNEL_OWNER = Icon.sprite8(TEXTURE, 15, 3);
    public static final Icon CHANNEL_FRIEND = Icon.sprite8(TEXTURE, 15, 1);
    public static final Icon CHANNEL_PUBLIC = Icon.sprite8(TEXTURE, 14, 2);
    public static final Icon CHANNEL_SERVER = Icon.sprite8(TEXTURE, 15, 2);
    public static final Icon CHANNEL_TALK_POWER_GRANTED = Icon.sprite8(TEXTURE, 14, 4);
    public static final Icon CHANNEL_TALK_POWER_REVOKED = Icon.sprite8(TEXTURE, 15, 4);
    public static final Icon CHANNEL_ACTIVE_TAB = Icon.sprite8(TEXTURE, 14, 3);
  }

  public static class SpriteWindow {

    public static final ThemeTextureLocation TEXTURE = ThemeTextureLocation.of(
        "voicechat:activities/window", 64, 64);

    /**
     * 32 px cells make a 2 x 2 grid. The window sprite fills column 0, so the icon is in column 1.
     */
    public static final Icon SEARCH = Icon.sprite32(TEXTURE, 1, 0);
  }
}
