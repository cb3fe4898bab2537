// Stand-in for the host's game camera.
package net.draravo.api.client.world;

import net.draravo.api.util.math.vector.FloatVector3;

public interface MinecraftCamera {

  FloatVector3 position();

  Object rotation(); // OutputAudioTask.java:198
}
