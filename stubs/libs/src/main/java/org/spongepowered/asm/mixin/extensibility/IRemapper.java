// Stand-in for Mixin's remapper interface as the host's Mixin fork has it: the served interface plus
// getName and mapMethod with its MappedMethod result.
package org.spongepowered.asm.mixin.extensibility;

public interface IRemapper {

  String mapMethodName(String owner, String name, String desc);

  String mapFieldName(String owner, String name, String desc);

  String map(String typeName);

  String unmap(String typeName);

  String mapDesc(String desc);

  String unmapDesc(String desc);

  default String getName() {
    return this.getClass().getName();
  }

  default MappedMethod mapMethod(String owner, String name, String desc) {
    return new MappedMethod(this.mapMethodName(owner, name, desc), this.mapDesc(desc));
  }

  /** A method's name and descriptor after mapping. */
  class MappedMethod {

    private final String name;
    private final String desc;

    public MappedMethod(String name, String desc) {
      this.name = name;
      this.desc = desc;
    }

    public String getName() {
      return this.name;
    }

    public String getDesc() {
      return this.desc;
    }
  }
}
