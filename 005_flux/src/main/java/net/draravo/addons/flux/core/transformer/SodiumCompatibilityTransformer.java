/*
 * Class transformer that returns every class's bytes untouched except for three named Sodium
 * shader mixin classes, whose bytes go to ASMHelper.transformClassData with patch so that all
 * their fields and methods are removed.
 */
package net.draravo.addons.flux.core.transformer;

import net.draravo.api.volt.asm.util.ASMHelper;
import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.tree.ClassNode;

public class SodiumCompatibilityTransformer implements IClassTransformer {

  private static final String LEGACY_SHADER_MIXIN = "me.jellysquid.mods.sodium.mixin.features.shader.MixinShader";
  private static final String SHADER_PROGRAM_MIXIN = "me.jellysquid.mods.sodium.mixin.features.shader.uniform.ShaderProgramMixin";
  private static final String SHADER_INSTANCE_MIXIN = "net.caffeinemc.mods.sodium.mixin.features.shader.uniform.ShaderInstanceMixin";

  @Override
  public byte[] transform(String name, String transformedName, byte... classData) {
    // Any other class name returns the input array as is, so no ASM work is done for it.
    if (!LEGACY_SHADER_MIXIN.equals(name)
        && !SHADER_PROGRAM_MIXIN.equals(name)
        && !SHADER_INSTANCE_MIXIN.equals(name)) {
      return classData;
    }

    return ASMHelper.transformClassData(classData, this::patch);
  }

  /**
   * Empties both member lists, leaving only the class shell.
   */
  private void patch(ClassNode node) {
    node.fields.clear();
    node.methods.clear();
  }
}
