/*
 * Adapts the shared world-cup test to 1.12.2 by naming this module's reference storage and effect
 * renderer and reaching the game objects the base test needs.
 */
package net.draravo.addons.worldcup.v1_12_2;

import java.util.List;
import net.draravo.addons.worldcup.WorldCupVersionTest;
import net.draravo.addons.worldcup.v1_12_2.effect.GoalSpark;
import net.draravo.addons.worldcup.v1_12_2.effect.VersionedEffectRenderer;
import net.draravo.addons.worldcup.v1_12_2.generated.VersionedReferenceStorage;
import unnamed.amu;
import unnamed.bib;
import unnamed.btf;

class WorldCupV1_12_2Test extends WorldCupVersionTest {

  WorldCupV1_12_2Test() {
    // The base test sets "1.12.2" as the start version and checks the addon's storage and renderer
    // against these two classes.
    super("1.12.2", VersionedReferenceStorage.class, VersionedEffectRenderer.class);
  }

  @Override
  protected void createWorld() {
    bib.z().f = new amu();
  }

  @Override
  protected List<?> particles() {
    // The base test keeps this list and checks its size after ticking, so it must be the live
    // list, not a copy.
    return bib.z().j.particles;
  }

  @Override
  protected void tick(Object particle) {
    ((btf) particle).a();
  }

  @Override
  protected float[] sparkColour(Object particle) {
    // Anything but a GoalSpark gives null, so the base test skips fireworks.
    return particle instanceof GoalSpark spark ? spark.color() : null;
  }
}
