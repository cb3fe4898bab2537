/*
 * Takes over pushEntities in the class this is mixed into whenever j_() on the shadowed t returns
 * true: each element of a query on t goes to the shadowed A, and then the original body is
 * cancelled. When that check is false, nothing changes and the original body runs.
 */
package net.draravo.addons.flux.v1_17_1.mixins.entity.collision;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.atg;
import unnamed.atj;
import unnamed.atk;
import unnamed.atu;
import unnamed.bke;
import unnamed.bwq;
import unnamed.cok;

@Mixin(atu.class)
public abstract class MixinLivingEntity extends atg {

    public MixinLivingEntity(atk<?> type, bwq level) {
        super(type, level);
    }

    @Shadow
    protected abstract void A(atg entity);

    @Inject(
        method = "pushEntities",
        at = @At("HEAD"),
        cancellable = true
    )
    private void flux$pushEntities(CallbackInfo ci) {
        if (!this.t.j_()) {
            return;
        }

        this.t.a(cok.a(bke.class), this.cr(), atj.a(this)).forEach(this::A);
        // Cancelling after the loop means A has already seen every result. Without the cancel, the
        // original pushEntities body would run after this loop as well.
        ci.cancel();
    }
}
