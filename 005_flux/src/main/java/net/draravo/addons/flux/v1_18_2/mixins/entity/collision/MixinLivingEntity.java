/*
 * Takes over pushEntities from its head whenever this.s.k_() is true. It calls the shadowed A for
 * every result of this.s.a(csn.a(boj.class), cw(), axn.a(this)), then cancels so the original body
 * does not run. When k_() is false, the original runs unchanged.
 */
package net.draravo.addons.flux.v1_18_2.mixins.entity.collision;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.axk;
import unnamed.axn;
import unnamed.axo;
import unnamed.axy;
import unnamed.boj;
import unnamed.cav;
import unnamed.csn;

@Mixin(axy.class)
public abstract class MixinLivingEntity extends axk {

  public MixinLivingEntity(
      axo<?> entityType,
      cav level) {
    super(entityType, level);
  }

  @Shadow
  protected abstract void A(axk entity);

  @Inject(method = "pushEntities", at = @At("HEAD"), cancellable = true)
  private void flux$pushEntities(CallbackInfo ci) {
    if (this.s.k_()) {
      // On the client only boats are pushed
      this.s.a(csn.a(boj.class), this.cw(), axn.a(this))
          .forEach(this::A);
      ci.cancel();
    }
  }
}
