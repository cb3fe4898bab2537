/*
 * Replaces the start of pushEntities on bvi. When level.B_() is true, the level.a query runs with
 * ebi.a(coy.class), cR() and bur.a(this), and each result is passed to the shadowed D. Otherwise
 * the original method runs unchanged.
 */
package net.draravo.addons.flux.v1_21_4.mixins.entity.collision;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bum;
import unnamed.bur;
import unnamed.but;
import unnamed.bvi;
import unnamed.coy;
import unnamed.dgj;
import unnamed.ebi;

@Mixin(bvi.class)
public abstract class MixinLivingEntity extends bum {

  /**
   * Exists only so the class compiles as a subclass of bum.
   */
  public MixinLivingEntity(but<?> entityType, dgj level) {
    super(entityType, level);
  }

  @Shadow
  protected abstract void D(bum entity);

  @Inject(method = "pushEntities", at = @At("HEAD"), cancellable = true)
  private void flux$pushEntities(CallbackInfo ci) {
    dgj level = this.dV();

    // On the client side only the filtered entities are pushed and the vanilla logic is skipped
    if (level.B_()) {
      level.a(ebi.a(coy.class), this.cR(),
          bur.a(this)).forEach(this::D);

      // Cancelling at HEAD means none of the original pushEntities body runs after the filtered
      // pass.
      ci.cancel();
    }
  }
}
