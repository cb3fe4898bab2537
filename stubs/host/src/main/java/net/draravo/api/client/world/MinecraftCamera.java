// Stand-in for the host's game camera.
package net.draravo.api.client.world;

import net.draravo.api.util.math.vector.FloatVector3;

public interface MinecraftCamera {

  FloatVector3 position();

  default net.draravo.api.util.math.Quaternion rotation() {
    return net.draravo.api.util.math.Quaternion.ONE;
  }
}
