/*
 * Holds the addon's shared constants. The namespace is looked up from the API once for this
 * interface, and every resource identifier and the HUD widget category are built in that
 * namespace.
 */
package net.draravo.addons.worldcup;

import net.draravo.api.Laby;
import net.draravo.api.client.gui.hud.binding.category.HudWidgetCategory;
import net.draravo.api.client.resources.ResourceLocation;

public interface WorldCup {

  String NAMESPACE = Laby.labyAPI().getNamespace(WorldCup.class);

  ResourceLocation STREAM_IDENTIFIER = ResourceLocation.create(NAMESPACE, "stream");
  ResourceLocation EFFECT_IDENTIFIER = ResourceLocation.create(NAMESPACE, "effect");
  ResourceLocation MATCHES_IDENTIFIER = ResourceLocation.create(NAMESPACE, "matches");
  ResourceLocation VOTING_IDENTIFIER = ResourceLocation.create(NAMESPACE, "vote");

  HudWidgetCategory HUD_CATEGORY = new HudWidgetCategory(NAMESPACE);

}
