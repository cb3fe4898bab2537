/*
 * read opens the jar, parses fabric.mod.json with Gson and passes the declared tweaker file into
 * the caller's merged ClassTweaker. It then returns the unchanged bytes together with their entry
 * name. remap later streams those bytes through a visitor into a fresh writer, mapping each
 * entry's names with a tiny-remapper TrRemapper. The only state is the target namespace set at
 * construction, and it replaces whatever namespace the input header names. I/O failures come out
 * as UncheckedIOException carrying the jar path.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fabricmc.classtweaker.api.ClassTweaker;
import net.fabricmc.classtweaker.api.ClassTweakerReader;
import net.fabricmc.classtweaker.api.ClassTweakerVisitor;
import net.fabricmc.classtweaker.api.ClassTweakerWriter;
import net.fabricmc.tinyremapper.api.TrRemapper;

import org.jetbrains.annotations.Nullable;

/**
 * Reads a mod jar's class tweaker (the file named by "classTweaker" or "accessWidener" in
 * fabric.mod.json) and remaps its entries into the target namespace.
 */
public final class ClassTweakerProcessor {

  private final String targetNamespace;

  public ClassTweakerProcessor(String targetNamespace) {
    this.targetNamespace = targetNamespace;
  }

  /**
   * Adds the jar's entries to the merged class tweaker; null when the jar declares none.
   */
  public @Nullable ClassTweakerData read(Path jar, ClassTweaker merged) {
    try (ZipFile zip = new ZipFile(jar.toFile())) {
      ZipEntry modJson = zip.getEntry("fabric.mod.json");
      if (modJson == null) {
        return null;
      }
      JsonObject json;
      try (InputStream in = zip.getInputStream(modJson)) {
        json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
      }
      // When both keys exist, classTweaker wins; accessWidener is read only when classTweaker is
      // absent.
      JsonElement path = json.has("classTweaker") ? json.get("classTweaker") : json.get("accessWidener");
      // A missing key and a path that names no entry in the jar both end in null below.
      ZipEntry entry = path == null ? null : zip.getEntry(path.getAsString());
      if (entry == null) {
        return null;
      }
      byte[] bytes;
      try (InputStream in = zip.getInputStream(entry)) {
        bytes = in.readAllBytes();
      }
      // The entries are parsed into merged before returning, so merged holds them even though the
      // returned record keeps only the raw bytes.
      ClassTweakerReader.create(merged).read(bytes);
      return new ClassTweakerData(entry.getName(), bytes);
    } catch (IOException exception) {
      throw new UncheckedIOException("Failed to read the class tweaker of " + jar, exception);
    }
  }

  /**
   * Rewrites every entry's owner, name and descriptor through the remapper.
   */
  public byte[] remap(byte[] bytes, TrRemapper remapper) {
    ClassTweakerWriter writer = ClassTweakerWriter.create();
    ClassTweakerReader.create(new ClassTweakerVisitor() {
      @Override
      public void visitHeader(String namespace) {
        writer.visitHeader(ClassTweakerProcessor.this.targetNamespace);
      }

      @Override
      public void visitEntry(String kind, String type, String owner, String name, String descriptor) {
        // Class entries keep their name and descriptor; only the owner below is mapped.
        String mappedName = name;
        String mappedDesc = descriptor;
        if ("method".equals(type)) {
          // Names are looked up with the unmapped owner, so owner is mapped only afterwards, in
          // the visitEntry call. For example, a method entry b with descriptor (La;)V gets its new
          // name from the lookup on (owner, b, (La;)V), and the class names inside its descriptor
          // are mapped.
          mappedName = remapper.mapMethodName(owner, name, descriptor);
          mappedDesc = remapper.mapMethodDesc(descriptor);
        } else if ("field".equals(type)) {
          mappedName = remapper.mapFieldName(owner, name, descriptor);
          mappedDesc = remapper.mapDesc(descriptor);
        }
        writer.visitEntry(kind, type, remapper.map(owner), mappedName, mappedDesc);
      }
    }).read(bytes);
    return writer.getOutput();
  }

  /**
   * The class tweaker's entry name in the jar and its original content.
   */
  public record ClassTweakerData(String pathInJar, byte[] bytes) {
  }
}
