// Stand-in for the host's object placed in the world by a sign.
package net.draravo.api.client.world.signobject.object;

import net.draravo.api.client.world.signobject.SignObjectPosition;

public class SignObject<M extends SignObjectMeta<?>> {

  private final M meta;
  private final SignObjectPosition position;

  public SignObject(M meta, SignObjectPosition position) {
    this.meta = meta;
    this.position = position;
  }

  public M meta() {
    return this.meta;
  }

  public SignObjectPosition position() {
    return this.position;
  }
}
