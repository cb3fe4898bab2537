/*
 * Adapts the shared world-cup test to 1.16.5 by naming this module's reference storage and effect
 * renderer and reaching the game objects the base test needs.
 */
package net.draravo.addons.worldcup.v1_16_5;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_16_5.effect.GoalSpark;
import net.draravo.addons.worldcup.v1_16_5.effect.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_16_5.generated.VersionedReferenceStorage;
import unnamed.djz;
import unnamed.dwt;
import unnamed.dyg;

class WorldCupV1_16_5Test extends WorldCupVersionTest {

  WorldCupV1_16_5Test() {
    // The base test sets "1.16.5" as the start version and checks the addon's storage and renderer
    // against these two classes.
    super("1.16.5", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    djz.C().r = new dwt();
  }

  @Override
  protected List<?> particles() {
    // The base test keeps this list and checks its size after ticking, so it must be the live
    // list, not a copy.
    return djz.C().f.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((dyg) particle).a();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    // Anything but a GoalSpark gives null, so the base test skips fireworks.
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}
