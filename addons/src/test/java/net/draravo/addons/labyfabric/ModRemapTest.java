package net.draravo.addons.labyfabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;
import net.draravo.addons.labyfabric.bootstrap.BootContext;
import net.draravo.addons.labyfabric.remap.ModRemapper;
import net.draravo.addons.labyfabric.remap.mappings.MappingMerger;
import net.draravo.addons.labyfabric.remap.mappings.MergedMappingsJarBuilder;
import net.fabricmc.mappingio.tree.MappingTree;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;

/** Remapping two intermediary mod jars into the runtime names, cached by content. */
class ModRemapTest {

  private static final String GAME = "net/minecraft/class_1";

  @Test
  void remapsClassesRefmapMixinTargetsAndNestedJars() throws Exception {
    Path dir = Files.createTempDirectory("remap");
    MappingTree tree = new MappingMerger().mergeIntermediaryAndMojmap(
        Files.writeString(dir.resolve("i.tiny"), FabricFixture.INTERMEDIARY),
        Files.writeString(dir.resolve("m.txt"), FabricFixture.MOJMAP));
    Path client = Files.write(dir.resolve("client.jar"), FabricFixture.jar(Map.of("a.class", FabricFixture.gameClass())));
    BootContext context = new BootContext("1.20.1", "named", false, dir, dir.resolve("mods"), dir.resolve("config"), client);
    ModRemapper remapper = new ModRemapper(tree, context,
        new MergedMappingsJarBuilder(dir.resolve("mappings")).build("1.20.1", tree), client);
    remapper.prepareIntermediaryClasspath(false);

    Path modA = Files.write(dir.resolve("moda.jar"), FabricFixture.mod(
        "{\"id\":\"moda\",\"version\":\"1.0.0\",\"mixins\":[\"moda.mixins.json\"]}", Map.of(
            "moda/Helper.class", helper("moda/Helper"),
            "moda/mixin/GameMixin.class", mixin(),
            "moda.mixins.json", bytes("{\"package\":\"moda.mixin\",\"refmap\":\"moda-refmap.json\"}"),
            "moda-refmap.json", bytes("{\"mappings\":{\"moda/mixin/GameMixin\":{\"method_2\":\"L" + GAME
                + ";method_2()V\"}}}"))));
    Path modB = Files.write(dir.resolve("modb.jar"), FabricFixture.mod(
        "{\"id\":\"modb\",\"version\":\"1.0.0\",\"jars\":[{\"file\":\"META-INF/jars/inner.jar\"}]}",
        Map.of("META-INF/jars/inner.jar", FabricFixture.mod("{\"id\":\"inner\",\"version\":\"1.0.0\"}",
            Map.of("inner/Uses.class", helper("inner/Uses"))))));

    List<Path> remapped = remapper.remapAll(List.of(modA, modB));
    Map<String, byte[]> a = FabricFixture.read(remapped.get(0));
    assertTrue(text(a.get("moda/Helper.class")).contains("net/minecraft/client/Minecraft"));
    assertTrue(text(a.get("moda/Helper.class")).contains("runTick"));
    ClassNode mixin = new ClassNode();
    new ClassReader(a.get("moda/mixin/GameMixin.class")).accept(mixin, 0);
    assertEquals(List.of("targets", List.of("net/minecraft/client/Minecraft")), mixin.invisibleAnnotations.get(0).values);
    assertEquals("Lnet/minecraft/client/Minecraft;runTick()V", JsonParser.parseString(text(a.get("moda-refmap.json")))
        .getAsJsonObject().getAsJsonObject("mappings").getAsJsonObject("moda/mixin/GameMixin").get("method_2").getAsString());
    Path inner = Files.write(dir.resolve("inner.jar"), FabricFixture.read(remapped.get(1)).get("META-INF/jars/inner.jar"));
    assertTrue(text(FabricFixture.read(inner).get("inner/Uses.class")).contains("net/minecraft/client/Minecraft"));

    FileTime written = Files.getLastModifiedTime(remapped.get(0));
    assertEquals(remapped, remapper.remapAll(List.of(modA, modB)));
    assertEquals(written, Files.getLastModifiedTime(remapped.get(0)));
    assertEquals(List.of(modA), new ModRemapper(context).remapAll(List.of(modA)));

    // a client jar holding a class that cannot be read leaves no class path jar for the next start
    Path broken = Files.write(dir.resolve("broken.jar"), FabricFixture.jar(Map.of(
        "a.class", FabricFixture.gameClass(), "z.class", new byte[]{1, 2, 3})));
    ModRemapper brokenRemapper = new ModRemapper(tree, context,
        new MergedMappingsJarBuilder(dir.resolve("mappings")).build("1.20.1", tree), broken);
    assertThrows(RuntimeException.class, () -> brokenRemapper.prepareIntermediaryClasspath(false));
    assertFalse(Files.exists(remapper.cacheDirectory().resolve("broken-intermediary.jar")));
  }

  /** A class whose method takes the game class and calls its method_2. */
  private static byte[] helper(String name) {
    ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
    writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name, null, "java/lang/Object", null);
    MethodVisitor run = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "run", "(L" + GAME + ";)V", null, null);
    run.visitCode();
    run.visitVarInsn(Opcodes.ALOAD, 0);
    run.visitMethodInsn(Opcodes.INVOKEVIRTUAL, GAME, "method_2", "()V", false);
    run.visitInsn(Opcodes.RETURN);
    run.visitMaxs(0, 0);
    run.visitEnd();
    writer.visitEnd();
    return writer.toByteArray();
  }

  /** A mixin naming its target by string. */
  private static byte[] mixin() {
    ClassWriter writer = new ClassWriter(0);
    writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "moda/mixin/GameMixin", null, "java/lang/Object", null);
    AnnotationVisitor annotation = writer.visitAnnotation("Lorg/spongepowered/asm/mixin/Mixin;", false);
    AnnotationVisitor targets = annotation.visitArray("targets");
    targets.visit(null, GAME);
    targets.visitEnd();
    annotation.visitEnd();
    writer.visitEnd();
    return writer.toByteArray();
  }

  private static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  private static String text(byte[] bytes) {
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }
}
