/*
 * Checks two ways Flux keeps clear of other mods' mixins. The platform classloader gains a
 * transformer that empties one named mixin class and passes other classes through. FluxMixinPlugin
 * refuses a font mixin once a fabric loader reports the mod "iris" as loaded. The class bytes for
 * the transformer come from classData.
 */
package net.draravo.addons.flux.v1_19_4;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import net.draravo.addons.flux.core.mixin.FluxMixinPlugin;
import net.draravo.api.loader.platform.PlatformClassloader;
import net.draravo.api.loader.platform.PlatformEnvironment;
import net.draravo.api.modloader.ModLoader;
import net.draravo.api.modloader.ModLoaderRegistry;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;

class TransformerTest {

  @Test
  void entrypointRegistersTheTransformerThatStripsTheNamedMixins() {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.19.4");
    HostStart.start();
    PlatformClassloader loader = PlatformEnvironment.getPlatformClassloader();
    assertTrue(loader.transformers()
        .contains("net.draravo.addons.flux.core.transformer.SodiumCompatibilityTransformer"));

    String mixin = "net.caffeinemc.mods.sodium.mixin.features.shader.uniform.ShaderInstanceMixin";
    ClassNode stripped = new ClassNode();
    new ClassReader(loader.transform(mixin, classData(mixin))).accept(stripped, 0);
    // Zero means both the field and the method that classData put in were removed.
    assertEquals(0, stripped.fields.size() + stripped.methods.size());

    byte[] other = classData("org.example.ShaderMixin");
    // Any other class name comes back with identical bytes.
    assertArrayEquals(other, loader.transform("org.example.ShaderMixin", other));
  }

  @Test
  void mixinPluginDropsTheIrisClashesWhileIrisIsLoaded() {
    FluxMixinPlugin plugin = new FluxMixinPlugin();
    String glyph = "net.draravo.addons.flux.v1_21_4.mixins.font.MixinBakedGlyph";
    assertTrue(plugin.shouldApplyMixin("target", glyph));

    // A fabric loader with the Iris mod loaded.
    ModLoaderRegistry.instance().register((ModLoader) Proxy.newProxyInstance(
        ModLoader.class.getClassLoader(), new Class<?>[] {ModLoader.class},
        (proxy, method, arguments) -> method.getName().equals("getId") ? "fabricloader"
            : method.getName().equals("isModLoaded") ? "iris".equals(arguments[0]) : null));
    assertFalse(plugin.shouldApplyMixin("target", glyph));
    // A different mixin name still applies with the same loader registered.
    assertTrue(plugin.shouldApplyMixin("target", "net.draravo.addons.flux.v1_21_4.MixinEntity"));
  }

  /**
   * Builds a minimal Java 17 class with the given dotted name: one private int field named uniform
   * and a public no-argument apply method that only returns.
   */
  private static byte[] classData(String name) {
    ClassWriter writer = new ClassWriter(0);
    writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name.replace('.', '/'), null,
        "java/lang/Object", null);
    writer.visitField(Opcodes.ACC_PRIVATE, "uniform", "I", null, null).visitEnd();
    MethodVisitor method = writer.visitMethod(Opcodes.ACC_PUBLIC, "apply", "()V", null, null);
    method.visitCode();
    method.visitInsn(Opcodes.RETURN);
    // ClassWriter(0) computes no sizes, so they are given here: stack 0, and one local slot for
    // this.
    method.visitMaxs(0, 1);
    method.visitEnd();
    writer.visitEnd();
    return writer.toByteArray();
  }
}
