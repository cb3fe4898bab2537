package net.draravo.addons.labyfabric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.draravo.core.start.HostStart;
import net.draravo.core.start.LaunchWrapperStart;
import net.draravo.stubs.server.StaticWebServer;
import net.minecraft.launchwrapper.Launch;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Test support: the fabric web services on loopback (meta, maven, version manifest) with a small
 * game version 1.20.1 whose class "a" is net/minecraft/class_1 (intermediary), MinecraftClient
 * (yarn) and net/minecraft/client/Minecraft (named), and the start with a fresh fabric folder.
 */
final class FabricFixture {

  static final String VERSION = "1.20.1";
  static final String LOADER = "0.16.14";
  static final String INTERMEDIARY = "tiny\t2\t0\tofficial\tintermediary\n"
      + "c\ta\tnet/minecraft/class_1\n\tm\t()V\tb\tmethod_2\n\tf\tI\tc\tfield_3\n";
  static final String YARN = "tiny\t2\t0\tintermediary\tnamed\n"
      + "c\tnet/minecraft/class_1\tnet/minecraft/client/MinecraftClient\n"
      + "\tm\t()V\tmethod_2\ttick\n\tf\tI\tfield_3\tfps\n";
  static final String MOJMAP = "net.minecraft.client.Minecraft -> a:\n"
      + "    int fps -> c\n    void runTick() -> b\n";

  private FabricFixture() {
  }

  /** Serves every file the bootstrap fetches for 1.20.1 and points the add-on's URLs at it. */
  static StaticWebServer serve() throws IOException {
    StaticWebServer web = new StaticWebServer();
    String maven = "maven/net/fabricmc/";
    web.put("/v2/versions/loader", "[{\"version\":\"0.17.0-beta.1\",\"stable\":false},"
            + "{\"version\":\"" + LOADER + "\",\"stable\":true},{\"version\":\"0.16.10\",\"stable\":true}]")
        .put("/" + maven + "fabric-loader/" + LOADER + "/fabric-loader-" + LOADER + ".jar", loaderJar())
        .put("/" + maven + "intermediary/" + VERSION + "/intermediary-" + VERSION + "-v2.jar",
            jar(Map.of("mappings/mappings.tiny", INTERMEDIARY.getBytes(StandardCharsets.UTF_8))))
        .put("/v2/versions/yarn/" + VERSION, "[{\"version\":\"" + VERSION + "+build.1\"}]")
        .put("/" + maven + "yarn/" + VERSION + "+build.1/yarn-" + VERSION + "+build.1-v2.jar",
            jar(Map.of("mappings/mappings.tiny", YARN.getBytes(StandardCharsets.UTF_8))))
        .put("/manifest.json", "{\"versions\":[{\"id\":\"" + VERSION + "\",\"url\":\"" + web.url()
            + VERSION + ".json\"}]}")
        .put("/" + VERSION + ".json", "{\"downloads\":{\"client_mappings\":{\"url\":\"" + web.url()
            + "client.txt\"}}}")
        .put("/client.txt", MOJMAP);
    System.setProperty("net.draravo.fabric.meta-url", web.url() + "v2/versions");
    System.setProperty("net.draravo.fabric.maven-url", web.url() + "maven/");
    System.setProperty("net.draravo.fabric.version-manifest-url", web.url() + "manifest.json");
    return web;
  }

  /**
   * Runs the start for 1.20.1 without the shader add-on, with a fresh fabric folder holding the
   * given mod jars, and the client jar (class "a"); returns the fabric folder.
   */
  static Path start(Map<String, byte[]> mods) throws IOException {
    Path run = Files.createTempDirectory("fabric-run");
    Path fabricDir = run.resolve("fabric");
    Path modsDir = fabricDir.resolve(VERSION).resolve("mods");
    Files.createDirectories(modsDir);
    for (Map.Entry<String, byte[]> mod : mods.entrySet()) {
      Files.write(modsDir.resolve(mod.getKey()), mod.getValue());
    }
    Path clientJar = run.resolve("client.jar");
    Files.write(clientJar, jar(Map.of("a.class", gameClass())));
    System.setProperty(HostStart.VERSION_PROPERTY, VERSION);
    System.setProperty(HostStart.DISABLED_PROPERTY, "optifine");
    System.setProperty("net.draravo.fabric-dir", fabricDir.toString());
    System.setProperty("draravo.client.jar", clientJar.toString());
    HostStart.start();
    return fabricDir;
  }

  /** A mod jar: fabric.mod.json plus the given entries. */
  static byte[] mod(String modJson, Map<String, byte[]> entries) {
    Map<String, byte[]> all = new LinkedHashMap<>(entries);
    all.put("fabric.mod.json", modJson.getBytes(StandardCharsets.UTF_8));
    return jar(all);
  }

  static byte[] jar(Map<String, byte[]> entries) {
    try {
      return LaunchWrapperStart.jar(entries);
    } catch (IOException exception) {
      throw new UncheckedIOException(exception);
    }
  }

  static Map<String, byte[]> read(Path jar) throws IOException {
    Map<String, byte[]> entries = new LinkedHashMap<>();
    try (ZipFile zip = new ZipFile(jar.toFile())) {
      for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
        entries.put(entry.getName(), zip.getInputStream(entry).readAllBytes());
      }
    }
    return entries;
  }

  /** The game's class "a" in official names: field c (int), method b(). */
  static byte[] gameClass() {
    ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
    writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "a", null, "java/lang/Object", null);
    writer.visitField(Opcodes.ACC_PUBLIC, "c", "I", null, null).visitEnd();
    MethodVisitor method = writer.visitMethod(Opcodes.ACC_PUBLIC, "b", "()V", null, null);
    method.visitCode();
    method.visitInsn(Opcodes.RETURN);
    method.visitMaxs(0, 0);
    method.visitEnd();
    writer.visitEnd();
    return writer.toByteArray();
  }

  /** The loader jar as the maven repository serves it: the loader stand-in's classes. */
  static byte[] loaderJar() throws IOException {
    Map<String, byte[]> entries = LaunchWrapperStart.entries(LaunchWrapperStart.location(Launch.class),
        LaunchWrapperStart::isLoaderClass);
    entries.put("META-INF/MANIFEST.MF", ("Manifest-Version: 1.0\n\nName: net/fabricmc/loader/impl/Knot.class\n"
        + "SHA-256-Digest: AAAA\n\n").getBytes(StandardCharsets.UTF_8));
    entries.put("META-INF/FABRIC.SF", "Signature-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
    return jar(entries);
  }

  /**
   * Runs a test method as the launch wrapper runs the host, through the start's launcher: the
   * add-ons' classes and the tests' (the module's target folder) in the add-on class loader.
   */
  static final class Launched implements InvocationInterceptor {

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
        ExtensionContext extension) throws Throwable {
      invocation.skip();
      Path addonRoots = LaunchWrapperStart.location(FabricFixture.class).getParent();
      ClassLoader addons = LaunchWrapperStart.launch(LaunchWrapperStart.classPath(),
          root -> root.startsWith(addonRoots));
      // the test's assertions are JUnit's own, shared as Mixin is
      Launch.classLoader.addClassLoaderExclusion("org.junit.");
      Launch.classLoader.addClassLoaderExclusion("org.opentest4j.");
      Constructor<?> test = addons.loadClass(context.getTargetClass().getName()).getDeclaredConstructor();
      Method method = test.getDeclaringClass().getDeclaredMethod(context.getExecutable().getName());
      test.setAccessible(true);
      method.setAccessible(true);
      try {
        method.invoke(test.newInstance());
      } catch (InvocationTargetException exception) {
        throw exception.getCause();
      }
    }
  }
}
