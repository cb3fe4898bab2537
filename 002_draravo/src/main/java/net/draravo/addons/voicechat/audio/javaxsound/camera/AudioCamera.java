/*
 * Contract for anything that can report a current position vector and a rotation quaternion.
 */
package net.draravo.addons.voicechat.audio.javaxsound.camera;

import net.draravo.api.util.math.Quaternion;
import net.draravo.api.util.math.vector.FloatVector3;

public interface AudioCamera {

  FloatVector3 position();

  Quaternion rotation();
}
