/*
 * Turns the two EffectRenderer requests into a GoalFirework. playBurstEffect and playFlagEffect
 * differ only in the burstOnly flag passed to playEffect. playEffect builds the firework with this
 * renderer, so the firework can later read flag colours back through getFlagColors.
 */
package net.draravo.addons.worldcup.v1_21;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.effect.DefaultEffectRenderer;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.models.Implements;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatVector3;

import unnamed.fgo;

@Singleton
@Implements(EffectRenderer.class)
public class VersionedEffectRenderer extends DefaultEffectRenderer implements EffectRenderer {

  @Override
  public void playBurstEffect(FloatVector3 position, CountryCode country, float yaw) {
    this.playEffect(position, country, yaw, true);
  }

  @Override
  public void playFlagEffect(FloatVector3 position, CountryCode country, float yaw) {
    this.playEffect(position, country, yaw, false);
  }

  private void playEffect(FloatVector3 position, CountryCode country, float yaw, boolean burstOnly) {
    // While fgo.Q().r is null nothing is created, because that value is the level argument of
    // GoalFirework.
    if (fgo.Q().r == null) {
      return;
    }

    fgo.Q().g.a(new GoalFirework(this, fgo.Q().r, position.getX(), position.getY(), position.getZ(), yaw, country, burstOnly));
  }
}
