/*
 * Overwrites how a model part applies itself to the pose stack. It translates by b, c and d
 * divided by 16, then rotates by g, f and e in ZYX order, then scales by h, i and j. The rotation
 * is skipped when all three angles are zero, and the scaling is skipped when all three factors are
 * 1.
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.elp;
import unnamed.fic;

@Mixin(fic.class)
public abstract class MixinModelPart {

  /**
   * One quaternion per model part, reused on every call instead of being allocated each time, and
   * reset to identity after each rotation.
   */
  private final Quaternionf flux$rotation = new Quaternionf(0.0F, 0.0F, 0.0F, 1.0F);

  @Shadow
  public float b;
  @Shadow
  public float c;
  @Shadow
  public float d;
  @Shadow
  public float e;
  @Shadow
  public float f;
  @Shadow
  public float g;
  @Shadow
  public float h;
  @Shadow
  public float i;
  @Shadow
  public float j;

  /**
   * @reason Reuse a single rotation instance of the model part
   */
  @Overwrite
  public void a(elp poseStack) {
    poseStack.a(
        this.b / 16.0F,
        this.c / 16.0F,
        this.d / 16.0F
    );
    if (this.e != 0.0F || this.f != 0.0F || this.g != 0.0F) {
      poseStack.a(this.flux$rotation.rotationZYX(
          this.g, this.f, this.e));
      // Reset the rotation back
      this.flux$rotation.set(0, 0, 0, 1);
    }

    if (this.h != 1.0F || this.i != 1.0F || this.j != 1.0F) {
      poseStack.b(
          this.h, this.i, this.j
      );
    }
  }
}
