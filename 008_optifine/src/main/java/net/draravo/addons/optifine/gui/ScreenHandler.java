package net.draravo.addons.optifine.gui;

/**
 * Handles the game's screens for this add-on; each game version supplies its own implementation
 * through its versioned reference storage.
 */
public interface ScreenHandler {
}
