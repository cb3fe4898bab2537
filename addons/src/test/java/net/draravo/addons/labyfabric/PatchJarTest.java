package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.draravo.addons.labyfabric.loader.patch.ClassPatchRegistry;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/** Patching the loader jar (the loader stand-in's classes). */
class PatchJarTest {

  @Test
  void patchedJarRedirectsToTheBridges() throws Exception {
    Path dir = Files.createTempDirectory("patch");
    Path original = Files.write(dir.resolve("fabric-loader-0.16.14.jar"), FabricFixture.loaderJar());
    Path stale = Files.write(Files.createDirectories(dir.resolve("patched"))
        .resolve("fabric-loader-0.16.14-patched-0000.jar"), new byte[0]);
    Path patched = ClassPatchRegistry.patchJar(original, dir.resolve("patched"));

    assertTrue(patched.getFileName().toString().matches("fabric-loader-0\\.16\\.14-patched-[0-9a-f]{16}\\.jar"));
    assertFalse(Files.exists(stale));
    Map<String, byte[]> entries = FabricFixture.read(patched);
    assertFalse(entries.containsKey("META-INF/FABRIC.SF"));
    assertEquals("Manifest-Version: 1.0\n\n", new String(entries.get("META-INF/MANIFEST.MF"), StandardCharsets.UTF_8));
    assertTrue(entries.containsKey("net/draravo/addons/labyfabric/provider/LabyModGameProvider$Config.class"));
    assertTrue(List.of(new ClassReader(entries.get(
        "net/draravo/addons/labyfabric/classloading/LabyModClassLoaderAdapter.class")).getInterfaces())
        .contains("net/fabricmc/loader/impl/launch/knot/KnotClassLoaderInterface"));

    String impl = "net/fabricmc/loader/impl/";
    assertEquals(List.of("net/draravo/addons/labyfabric/classloading/LabyModClassLoaderAdapter.create"),
        calls(entries, impl + "launch/knot/KnotClassLoaderInterface", "create"));
    assertEquals(List.of("net/draravo/addons/labyfabric/provider/LabyFabricRemapBridge.remap"),
        calls(entries, impl + "discovery/RuntimeModRemapper", "remap"));
    assertFalse(calls(entries, impl + "launch/knot/Knot", "init").contains("java/lang/Thread.setContextClassLoader"));
    assertEquals(patched, ClassPatchRegistry.patchJar(original, dir.resolve("patched")));

    // The patched classes that the launch (BootstrapTest) does not run load and verify from the jar.
    try (URLClassLoader isolated = new URLClassLoader(new URL[]{patched.toUri().toURL()}, getClass().getClassLoader()) {
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (this.getClassLoadingLock(name)) {
          Class<?> loaded = this.findLoadedClass(name);
          return loaded != null ? loaded
              : name.startsWith("net.fabricmc.loader.") ? this.findClass(name) : super.loadClass(name, resolve);
        }
      }
    }) {
      Class.forName("net.fabricmc.loader.impl.util.mappings.MixinIntermediaryDevRemapper", true, isolated);
      Path jar = dir.resolve("a b.jar");
      assertEquals("file://" + jar.toAbsolutePath(), Class.forName("net.fabricmc.loader.impl.util.UrlUtil", true, isolated)
          .getMethod("toJarFileUri", Path.class).invoke(null, jar));
    }
  }

  /** The methods called from the named method of a class in the jar, as owner.name. */
  private static List<String> calls(Map<String, byte[]> entries, String owner, String method) {
    List<String> calls = new ArrayList<>();
    new ClassReader(entries.get(owner + ".class")).accept(new ClassVisitor(Opcodes.ASM9) {
      @Override
      public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
        return !name.equals(method) ? null : new MethodVisitor(Opcodes.ASM9) {
          @Override
          public void visitMethodInsn(int op, String callOwner, String call, String callDesc, boolean itf) {
            calls.add(callOwner + "." + call);
          }
        };
      }
    }, 0);
    return calls;
  }
}
