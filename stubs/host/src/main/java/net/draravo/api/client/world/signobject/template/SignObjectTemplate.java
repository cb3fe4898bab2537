// Stand-in for the host's sign object type, named by its resource location.
package net.draravo.api.client.world.signobject.template;

import net.draravo.api.client.resources.ResourceLocation;

public class SignObjectTemplate {

  private final ResourceLocation location;

  protected SignObjectTemplate(ResourceLocation location) {
    this.location = location;
  }

  public static SignObjectTemplate create(ResourceLocation location) {
    return new SignObjectTemplate(location);
  }

  public ResourceLocation location() {
    return this.location;
  }
}
