/*
 * Turns effect requests into GoalFirework objects. Both public methods share playEffect and differ
 * only in burstOnly, which is true for the burst and false for the flag. The renderer passes
 * itself in, so the firework's getFlagColors calls come back to this instance.
 */
package net.draravo.addons.worldcup.v1_18_2;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.effect.DefaultEffectRenderer;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.models.Implements;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatVector3;

import unnamed.dyr;

@Singleton
@Implements(EffectRenderer.class)
public class VersionedEffectRenderer extends DefaultEffectRenderer implements EffectRenderer {

  /**
   * Only calls super(), matching what the implicit default constructor would do.
   */
  public VersionedEffectRenderer() {
    super();
  }

  @Override
  public void playBurstEffect(FloatVector3 position, CountryCode country, float yaw) {
    this.playEffect(position, country, yaw, true);
  }

  @Override
  public void playFlagEffect(FloatVector3 position, CountryCode country, float yaw) {
    this.playEffect(position, country, yaw, false);
  }

  private void playEffect(
      FloatVector3 position, CountryCode country, float yaw, boolean burstOnly) {
    // With dyr.D().r null there is no level for the firework, so the request is dropped silently.
    if (dyr.D().r == null) {
      return;
    }

    GoalFirework firework = new GoalFirework(
        this,
        dyr.D().r,
        position.getX(),
        position.getY(),
        position.getZ(),
        yaw,
        country,
        burstOnly
    );

    dyr.D().g.a(firework);
  }

}
