/*
 * Plays goal effects for this game version by queueing a GoalFirework at the given position,
 * country and yaw. The burst and flag entry points differ only in the burstOnly flag. The renderer
 * passes itself so the firework can ask it for flag colours.
 */
package net.draravo.addons.worldcup.v1_12_2.effect;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.effect.DefaultEffectRenderer;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.models.Implements;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatVector3;

import unnamed.bib;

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
    // Nothing is queued while bib.z().f is null, because the firework is built on that value.
    if (bib.z().f == null) {
      return;
    }

    bib.z().j.a(new GoalFirework(
        this,
        bib.z().f,
        position.getX(),
        position.getY(),
        position.getZ(),
        yaw,
        country,
        burstOnly
    ));
  }

}
