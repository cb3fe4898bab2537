/*
 * Replaces pushEntities of bcc when this.s.k_() is true. In that case, the buc entities that
 * this.s.a returns for the box this.cy() and filter bbq.a(this) are each passed to A, and the
 * original method is cancelled.
 */
package net.draravo.addons.flux.v1_19_2.mixins.entity.collision;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bbn;
import unnamed.bbq;
import unnamed.bbr;
import unnamed.bcc;
import unnamed.buc;
import unnamed.cgx;
import unnamed.czj;

@Mixin(bcc.class)
public abstract class MixinLivingEntity extends bbn {

  /**
   * This constructor is needed only so that the abstract class can extend bbn.
   */
  public MixinLivingEntity(
      bbr<?> entityType, cgx level
  ) {
    super((bbr<? extends bbn>) entityType, level);
  }

  @Shadow
  protected abstract void A(bbn entity);

  @Inject(method = "pushEntities", at = @At("HEAD"), cancellable = true)
  private void flux$pushEntities(
      CallbackInfo ci
  ) {
    // Only run this code on the client side
    if (this.s.k_()) {
      List<? extends buc> list = this.s.a(
          czj.a(buc.class),
          this.cy(),
          bbq.a(this)
      );

      // Each found entity is passed to A in list order. An empty list leads straight to the
      // cancel.
      list.forEach(this::A);

      // When k_() is false, this is never reached and the original pushEntities runs unchanged.
      ci.cancel();
    }
  }

}
