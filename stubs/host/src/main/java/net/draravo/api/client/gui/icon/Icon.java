// Stand-in for the host's icon: a texture; drawing it only records the call.
package net.draravo.api.client.gui.icon;

import net.draravo.api.Laby;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.ResourceLocation;

public class Icon {

  private final ResourceLocation location;

  private Icon(ResourceLocation location) {
    this.location = location;
  }

  public static Icon texture(ResourceLocation location) {
    return new Icon(location);
  }

  public ResourceLocation getResourceLocation() {
    return this.location;
  }

  public void render(Stack stack, float x, float y, float width, float height) {
    Laby.references().renderPipeline().resourceRenderer().drawn().add(this.location);
  }
}
