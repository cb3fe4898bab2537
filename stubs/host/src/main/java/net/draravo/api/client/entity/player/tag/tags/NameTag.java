// Stand-in for the host's text tag drawn at a player's name; the host sets the entity it shows for.
package net.draravo.api.client.entity.player.tag.tags;

import net.draravo.api.client.entity.Entity;
import net.draravo.api.client.render.font.RenderableComponent;

public abstract class NameTag {

  protected Entity entity;

  /** What the tag shows for the entity, or null for nothing. */
  public RenderableComponent componentFor(Entity entity) {
    this.entity = entity;
    return this.getRenderableComponent();
  }

  protected abstract RenderableComponent getRenderableComponent();

  public float getScale() {
    return 1F;
  }
}
