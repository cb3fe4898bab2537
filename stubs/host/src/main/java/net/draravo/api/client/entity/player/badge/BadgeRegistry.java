// Stand-in for the host's registry of tab-list badges: keeps the badges by id.
package net.draravo.api.client.entity.player.badge;

import java.util.LinkedHashMap;
import java.util.Map;
import net.draravo.api.client.entity.player.badge.renderer.BadgeRenderer;

public class BadgeRegistry {

  private final Map<String, BadgeRenderer> badges = new LinkedHashMap<>();

  public Map<String, BadgeRenderer> badges() {
    return this.badges;
  }

  public void register(String id, PositionType position, BadgeRenderer renderer) {
    this.badges.put(id, renderer);
  }
}
