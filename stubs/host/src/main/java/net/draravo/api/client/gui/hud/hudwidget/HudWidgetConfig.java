// Stand-in for the host's HUD widget configuration.
package net.draravo.api.client.gui.hud.hudwidget;

import net.draravo.api.configuration.loader.Config;

public class HudWidgetConfig extends Config {
}
