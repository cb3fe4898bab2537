/*
 * Intercepts pushEntities on beg at its head when s.l_() is true. It queries s with
 * dcq.a(bwp.class), cD() and bdu.a(this), passes each match to B, then cancels the original body.
 * When l_() is false, the original method runs unchanged.
 */
package net.draravo.addons.flux.v1_19_3.mixins.entity.collision;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bdr;
import unnamed.bdu;
import unnamed.bdv;
import unnamed.beg;
import unnamed.bwp;
import unnamed.cjw;
import unnamed.dcq;

@Mixin(beg.class)
public abstract class MixinLivingEntity extends bdr {

  public MixinLivingEntity(bdv<?> type, cjw level) {
    super((bdv<? extends beg>) type, level);
  }

  @Shadow
  protected abstract void B(bdr entity);

  @Inject(method = "pushEntities", at = @At("HEAD"), cancellable = true)
  private void flux$pushEntities(CallbackInfo ci) {
    if (this.s.l_()) {
      this.s
          .a(dcq.a(bwp.class), this.cD(), bdu.a(this))
          .forEach(this::B);
      ci.cancel();
    }
  }
}
