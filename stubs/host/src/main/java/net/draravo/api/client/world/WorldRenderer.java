// Stand-in for the host's WorldRenderer.
package net.draravo.api.client.world;

public class WorldRenderer {

  public net.draravo.api.util.math.Quaternion cameraRotation() {
    return null;
  }

  public net.draravo.api.util.math.vector.FloatVector3 cameraPosition() {
    return null;
  }
}
