/*
 * Supplies the effect renderer for this game version. playBurstEffect and playFlagEffect both call
 * playEffect, differing only in the burstOnly flag. playEffect builds a GoalFirework at the given
 * position and passes itself in, so the firework can fetch flag colours. It then hands the
 * firework to eqv.O().g.a.
 */
package net.draravo.addons.worldcup.v1_20_2;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.effect.DefaultEffectRenderer;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.models.Implements;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatVector3;

import unnamed.eqv;

@Singleton
@Implements(EffectRenderer.class)
public class VersionedEffectRenderer extends DefaultEffectRenderer implements EffectRenderer {

  @Override
  public void playBurstEffect(
      FloatVector3 position,
      CountryCode country,
      float yaw
  ) {
    this.playEffect(position, country, yaw, true);
  }

  @Override
  public void playFlagEffect(
      FloatVector3 position,
      CountryCode country,
      float yaw
  ) {
    this.playEffect(position, country, yaw, false);
  }

  private void playEffect(
      FloatVector3 position,
      CountryCode country,
      float yaw,
      boolean burstOnly
  ) {
    // No firework is created while eqv.O().r is null, because that value is the firework's level
    // argument.
    if (eqv.O().r == null) {
      return;
    }

    eqv.O().g.a(
        new GoalFirework(
            this,
            eqv.O().r,
            position.getX(),
            position.getY(),
            position.getZ(),
            yaw,
            country,
            burstOnly
        )
    );
  }

}
