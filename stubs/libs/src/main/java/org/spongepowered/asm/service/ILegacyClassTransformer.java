// Stand-in for Mixin's legacy transformer interface as the host's Mixin fork has it (adds getPriority).
package org.spongepowered.asm.service;

public interface ILegacyClassTransformer extends ITransformer {

  byte[] transformClassBytes(String name, String transformedName, byte[] basicClass);

  default int getPriority() {
    return 0;
  }
}
