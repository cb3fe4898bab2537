/*
 * Changes two client packet handlers so that light work is deferred or adjusted. The overwritten
 * a(qr) calls d(x, z) on the cache at once. Unless Flux is enabled with the SKIP unload strategy,
 * it then hands the per-column light work to the LightningUpdateQueue to run later. The second
 * hook runs in handleLightUpdatePacked just after its ensureRunningOnSameThread call and passes
 * LightningPreload a predicate that tests y against the chunk's column heights.
 */
package net.draravo.addons.flux.v1_17_1.mixins.lightning;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.configuration.lightning.LightningConfiguration;
import net.draravo.addons.flux.core.lightning.LightningPreload;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.lightning.UnloadStrategy;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bvv;
import unnamed.cmx;
import unnamed.cpt;
import unnamed.dej;
import unnamed.dvp;
import unnamed.ejg;
import unnamed.eji;
import unnamed.ejj;
import unnamed.gz;
import unnamed.pm;
import unnamed.qr;
import unnamed.qz;

@Mixin(ejj.class)
public abstract class MixinClientPacketListener {

    @Shadow private eji g;

    @Shadow private dvp f;

    /**
     * @reason Queue the light updates of a forgotten chunk through the lightning update queue
     */
    @Overwrite
    public void a(qr packet) {
        pm.a(packet, (ejj) (Object) this, this.f);
        int x = packet.b();
        int z = packet.c();
        ejg cache = this.g.f();
        cache.d(x, z);

        FluxConfiguration config = Flux.get().configuration();
        LightningConfiguration lightningConfig = config.lightning();
        // Both conditions must hold, so with Flux disabled the SKIP setting is ignored and the
        // work is still queued.
        if (config.enabled().get() && lightningConfig.chunkUnloadStrategy().get() == UnloadStrategy.SKIP) {
            return;
        }

        LightningUpdateQueue lightning = Flux.provider().lightningUpdateQueue();
        // The task captures only x and z and fetches the engine from g.f() again when it runs. For
        // each y from g.ai() up to but not including g.aj(), it calls g.d and engine.a(..., true).
        // It ends with one engine.a(bvv(x, z), false).
        lightning.queueLightUpdate(() -> {
            dej engine = this.g.f().l();

            for (int y = this.g.ai(); y < this.g.aj(); y++) {
                this.g.d(x, y, z);
                engine.a(gz.a(x, y, z), true);
            }

            engine.a(new bvv(x, z), false);
        });
    }

    @Inject(
        method = "handleLightUpdatePacked",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketListener;Lnet/minecraft/util/thread/BlockableEventLoop;)V",
            shift = At.Shift.AFTER
        )
    )
    public void handleLightUpdatePacked(qz packet, CallbackInfo ci) {
        LightningPreload.INSTANCE.modify(packet.d(), packet.f(), this.g.k_().b(), this.g.ai(), y -> {
            // The chunk is looked up again on every call of the predicate.
            cmx chunk = this.g.d(packet.b(), packet.c());

            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int height = chunk.a(cpt.a.b, x, z);
                    // Returns true as soon as any of the 256 columns has a height at or below y <<
                    // 4, and false only if every column is higher. For y = 3 the bound is 48, so a
                    // single column of height 48 is enough.
                    if (y << 4 >= height) {
                        return true;
                    }
                }
            }

            return false;
        });
    }
}
