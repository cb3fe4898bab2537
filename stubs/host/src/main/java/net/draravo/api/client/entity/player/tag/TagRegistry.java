// Stand-in for the host's registry of player tags: keeps the tags by id with their position.
package net.draravo.api.client.entity.player.tag;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagRegistry {

  private final Map<String, Object> tags = new LinkedHashMap<>();
  private final Map<String, PositionType> positions = new LinkedHashMap<>();

  public PositionType position(String id) {
    return this.positions.get(id);
  }

  public void register(String id, PositionType position, Object tag) {
    this.tags.put(id, tag);
    this.positions.put(id, position);
  }

  public Map<String, Object> tags() {
    return this.tags;
  }
}
