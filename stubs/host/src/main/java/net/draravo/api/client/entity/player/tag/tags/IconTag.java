// Stand-in for the host's icon tag drawn at a player's name; the host sets the entity it shows for.
package net.draravo.api.client.entity.player.tag.tags;

import net.draravo.api.client.entity.Entity;
import net.draravo.api.client.gui.icon.Icon;

public abstract class IconTag {

  private final float size;
  protected Entity entity;

  protected IconTag(float size) {
    this.size = size;
  }

  public abstract Icon getIcon();

  public float getSize() {
    return this.size;
  }

  public boolean isVisible() {
    return true;
  }

  /** Whether the tag shows for the entity. */
  public boolean isVisibleFor(Entity entity) {
    this.entity = entity;
    return this.isVisible();
  }
}
