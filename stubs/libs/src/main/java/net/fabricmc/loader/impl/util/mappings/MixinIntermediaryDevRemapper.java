// Stand-in for the fabric loader's Mixin remapper of development runs (names pass unchanged).
package net.fabricmc.loader.impl.util.mappings;

import org.spongepowered.asm.mixin.extensibility.IRemapper;

public class MixinIntermediaryDevRemapper implements IRemapper {

  @Override
  public String mapMethodName(String owner, String name, String desc) {
    // All methods here return their input, unlike the real intermediary remapper.
    return name;
  }

  @Override
  public String mapFieldName(String owner, String name, String desc) {
    return name;
  }

  @Override
  public String map(String typeName) {
    return typeName;
  }

  @Override
  public String unmap(String typeName) {
    return typeName;
  }

  @Override
  public String mapDesc(String desc) {
    return desc;
  }

  @Override
  public String unmapDesc(String desc) {
    return desc;
  }
}
