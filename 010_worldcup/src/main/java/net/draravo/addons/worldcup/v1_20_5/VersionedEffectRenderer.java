/*
 * Implements both EffectRenderer effects by adding one GoalFirework at the given position to the
 * client particle engine, in burst layout or flag layout. The firework receives this renderer so
 * it can call back for the country's flag colours through the inherited getFlagColors.
 */
package net.draravo.addons.worldcup.v1_20_5;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.effect.DefaultEffectRenderer;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.api.models.Implements;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatVector3;

import unnamed.Minecraft;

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
    // Skips silently while no level is loaded, because the firework needs one for its sounds and
    // sparks.
    if (Minecraft.getInstance().level == null) {
      return;
    }

    Minecraft.getInstance().particleEngine
        .add(new GoalFirework(this, Minecraft.getInstance().level, position.getX(), position.getY(),
            position.getZ(), yaw, country, burstOnly));
  }
}
