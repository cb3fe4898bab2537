/*
 * Adapts the shared world-cup test to 1.17.1 by naming this module's reference storage and effect
 * renderer and reaching the game objects the base test needs.
 */
package net.draravo.addons.worldcup.v1_17_1;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_17_1.GoalSpark;
import net.draravo.addons.worldcup.v1_17_1.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_17_1.generated.VersionedReferenceStorage;
import unnamed.dvp;
import unnamed.eji;
import unnamed.eld;

class WorldCupV1_17_1Test extends WorldCupVersionTest {

  WorldCupV1_17_1Test() {
    // The base test sets "1.17.1" as the start version and checks the addon's storage and renderer
    // against these two classes.
    super("1.17.1", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    dvp.C().r = new eji();
  }

  @Override
  protected List<?> particles() {
    // The base test keeps this list and checks its size after ticking, so it must be the live
    // list, not a copy.
    return dvp.C().g.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((eld) particle).a();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    // Anything but a GoalSpark gives null, so the base test skips fireworks.
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}
