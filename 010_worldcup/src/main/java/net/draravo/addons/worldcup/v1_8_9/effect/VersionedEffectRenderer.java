/*
 * Maps both EffectRenderer calls onto one GoalFirework spawn. playBurstEffect passes burstOnly
 * true and playFlagEffect passes false. playEffect gives the firework this renderer, because
 * GoalFirework.createSparks asks it for the country's colour grid.
 */
package net.draravo.addons.worldcup.v1_8_9.effect;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.effect.DefaultEffectRenderer;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.models.Implements;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatVector3;

import unnamed.ave;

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
    // While ave.A().f is null nothing is spawned, because that value is the world argument
    // GoalFirework requires.
    if (ave.A().f == null) {
      return;
    }

    ave.A().j.a(new GoalFirework(this, ave.A().f, position.getX(), position.getY(), position.getZ(), yaw, country, burstOnly));
  }
}
