/*
 * Two starts against the fixture. In the first, a mod names a generated preLaunch entrypoint class
 * that only its jar holds. In the second, a mod names a class that exists nowhere. The first
 * checks the run count; the second checks the add-on's recorded error.
 */
package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.draravo.core.start.HostStart;
import net.draravo.stubs.server.StaticWebServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/** The late entry point runs the mods' preLaunch entrypoints after the launch. */
@ExtendWith(FabricFixture.Launched.class)
class LatePreLaunchTest {

  @Test
  void preLaunchEntrypointsRunOnce() throws Exception {
    try (StaticWebServer web = FabricFixture.serve()) {
      // The entrypoint name example.PreLaunch matches the class that entrypoint() writes into the
      // jar.
      FabricFixture.start(Map.of("example.jar", FabricFixture.mod("{\"id\":\"example\",\"version\":\"1.0.0\","
          + "\"entrypoints\":{\"preLaunch\":[\"example.PreLaunch\"]}}",
          Map.of("example/PreLaunch.class", entrypoint()))));
    }
    // Exactly one run: the late entry point runs the entrypoint once, and nothing ran it earlier.
    assertEquals(1, ExamplePreLaunch.RUNS.get());
  }

  /** A failing preLaunch entrypoint is the add-on's error; the start goes on. */
  @Test
  void failingPreLaunchIsTheAddonsError() throws Exception {
    try (StaticWebServer web = FabricFixture.serve()) {
      // No class file is added, so example.Missing cannot be loaded.
      FabricFixture.start(Map.of("broken.jar", FabricFixture.mod("{\"id\":\"broken\",\"version\":\"1.0.0\","
          + "\"entrypoints\":{\"preLaunch\":[\"example.Missing\"]}}", Map.of())));
    }
    // The failure is recorded as the add-on's error instead of ending the start.
    assertEquals("Could not create entrypoint example.Missing",
        HostStart.addon("labyfabric").error().getMessage());
  }

  /** The mod's entrypoint class example.PreLaunch, in its own jar only: an ExamplePreLaunch. */
  private static byte[] entrypoint() {
    // The parent is ExamplePreLaunch, so creating and running this class bumps its static RUNS
    // counter.
    String parent = "net/draravo/addons/labyfabric/ExamplePreLaunch";
    ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
    writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "example/PreLaunch", null, parent, null);
    // The constructor only calls the parent's; onPreLaunch is inherited unchanged.
    MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
    init.visitCode();
    init.visitVarInsn(Opcodes.ALOAD, 0);
    init.visitMethodInsn(Opcodes.INVOKESPECIAL, parent, "<init>", "()V", false);
    init.visitInsn(Opcodes.RETURN);
    init.visitMaxs(0, 0);
    init.visitEnd();
    return writer.toByteArray();
  }
}
