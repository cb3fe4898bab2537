/*
 * Fires a new FabricEntrypointEvent through Laby.fireEvent each time the startGame method of ave
 * begins.
 */
package net.draravo.addons.labyfabric.v1_8_9.mixins;

import net.draravo.addons.labyfabric.launch.FabricEntrypointEvent;
import net.draravo.api.Laby;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.ave;

@Mixin(ave.class)
public class MixinMinecraftFabricEntrypoint {

  /**
   * Fires the Fabric entrypoint event at the start of game initialization.
   */
  @Inject(method = "startGame", at = @At("HEAD"))
  private void labyMod$fireFabricEntrypointEvent(CallbackInfo ci) {
    // Injected at HEAD, so listeners run before any of the original startGame body executes.
    Laby.fireEvent(new FabricEntrypointEvent());
  }
}
