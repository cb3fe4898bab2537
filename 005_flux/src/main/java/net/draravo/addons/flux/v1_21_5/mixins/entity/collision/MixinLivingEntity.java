/*
 * Replaces the target's pushEntities whenever A_() is true on the level from dV(). In that case it
 * gathers the csi list that level.a returns for cR() and bxl.a(this), passes each entry to the
 * shadowed D, and cancels the original method. When A_() is false, the original method runs
 * untouched.
 */
package net.draravo.addons.flux.v1_21_5.mixins.entity.collision;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bxe;
import unnamed.bxl;
import unnamed.bxn;
import unnamed.byf;
import unnamed.csi;
import unnamed.dkj;
import unnamed.egc;

@Mixin(byf.class)
public abstract class MixinLivingEntity extends bxe {

  public MixinLivingEntity(bxn<?> entityType, dkj level) {
    super(entityType, level);
  }

  @Shadow
  protected abstract void D(bxe entity);

  @Inject(
      method = "pushEntities",
      at = @At("HEAD"),
      cancellable = true)
  private void flux$pushEntities(CallbackInfo ci) {
    dkj level = this.dV();
    if (!level.A_()) {
      return;
    }
    List<csi> entityCollisions = level.a(egc.a(csi.class), this.cR(), bxl.a(this));

    entityCollisions.forEach(this::D);

    ci.cancel();
  }
}
