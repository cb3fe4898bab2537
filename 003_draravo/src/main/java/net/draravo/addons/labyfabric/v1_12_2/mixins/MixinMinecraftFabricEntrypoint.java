/*
 * A Mixin into bib whose injected handler fires a FabricEntrypointEvent through Laby at the head
 * of init, before any of that method's own statements run.
 */
package net.draravo.addons.labyfabric.v1_12_2.mixins;

import net.draravo.addons.labyfabric.launch.FabricEntrypointEvent;
import net.draravo.api.Laby;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.bib;

/**
 * Fires the {@link FabricEntrypointEvent} at the start of {@link bib}'s init.
 *
 * @see FabricEntrypointEvent
 */

@Mixin(bib.class)
public class MixinMinecraftFabricEntrypoint {

  @Inject(method = "init", at = @At("HEAD"))
  private void labyMod$fireFabricEntrypointEvent(CallbackInfo ci) {
    // A new event instance is created and fired on each call to init; the callback is never
    // cancelled.
    Laby.fireEvent(new FabricEntrypointEvent());
  }

}
