package net.draravo.addons.labyfabric.integration.modmenu;

import org.jetbrains.annotations.Nullable;

/**
 * The mods-list mod's screen, reached per game version.
 */
public interface ModMenuIntegration {

  boolean isAvailable();

  /**
   * The mods-list screen with the current screen as its parent, or null when the mod is absent.
   */
  @Nullable
  Object createModsScreen();
}
