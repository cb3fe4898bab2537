// Stand-in for the fabric loader's launcher base: the running launcher and its mapping state.
package net.fabricmc.loader.impl.launch;

public abstract class FabricLauncherBase implements FabricLauncher {

  private static MappingConfiguration mappingConfiguration = new MappingConfiguration();
  private static FabricLauncher launcher;
  private static boolean mixinReady;

  protected FabricLauncherBase() {
    launcher = this;
  }

  public static FabricLauncher getLauncher() {
    return launcher;
  }

  public MappingConfiguration getMappingConfiguration() {
    return mappingConfiguration;
  }

  protected static void finishMixinBootstrapping() {
    mixinReady = true;
  }
}
