// Stand-in for the fabric loader's game hooks: the client's start runs the mods' "main", then
// "client" entrypoints.
package net.fabricmc.loader.impl.game.minecraft;

import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class Hooks {

  public static void startClient(File runDir, Object gameInstance) {
    FabricLoaderImpl.INSTANCE.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
    FabricLoaderImpl.INSTANCE.invokeEntrypoints("client", ClientModInitializer.class,
        ClientModInitializer::onInitializeClient);
  }
}
