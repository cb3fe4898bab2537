/*
 * Overwrites fmx's a(eqb) to apply the part's transform to the pose stack. It translates by b, c
 * and d divided by 16, then rotates by e, f and g and scales by h, i and j. The rotation is
 * skipped when all three angles are zero, and the scale when all three factors are 1.
 */
package net.draravo.addons.flux.v1_20_4.mixins.batching;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.eqb;
import unnamed.fmx;

@Mixin(fmx.class)
public abstract class MixinModelPart {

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

  private final Quaternionf flux$rotation = new Quaternionf(0.0F, 0.0F, 0.0F, 1.0F);

  @Overwrite
  public void a(eqb poseStack) {
    // For example, b = 8 translates by 0.5 along the first axis.
    poseStack.a(this.b / 16.0F, this.c / 16.0F, this.d / 16.0F);

    if (this.e != 0.0F || this.f != 0.0F || this.g != 0.0F) {
      // rotationZYX receives (g, f, e), so g is the Z angle, f the Y angle and e the X angle.
      poseStack.a(this.flux$rotation
          .rotationZYX(this.g, this.f, this.e));

      // Reset the shared quaternion back to identity
      this.flux$rotation.set(
          0.0F, 0.0F, 0.0F, 1.0F
      );
    }

    if (this.h != 1.0F || this.i != 1.0F || this.j != 1.0F) {
      poseStack.b(this.h, this.i, this.j);
    }
  }
}
