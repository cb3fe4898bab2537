/*
 * Contract for flag effects: reports whether flag data is available, gives a flag's colour grid,
 * and plays burst and flag effects at a position with a yaw.
 */
package net.draravo.addons.worldcup.effect;

import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatVector3;

@Referenceable
public interface EffectRenderer {

  boolean isSupported();

  int[][] getFlagColors(CountryCode countryCode);

  void playBurstEffect(FloatVector3 position, CountryCode countryCode, float yaw);

  void playFlagEffect(FloatVector3 position, CountryCode countryCode, float yaw);

}
