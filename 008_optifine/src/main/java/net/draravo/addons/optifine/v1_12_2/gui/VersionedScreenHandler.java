package net.draravo.addons.optifine.v1_12_2.gui;

import net.draravo.addons.optifine.gui.ScreenHandler;

/**
 * The screen handler of this game version.
 */
public class VersionedScreenHandler implements ScreenHandler {
}
