/*
 * Opens the jar as a zip file system and, when both a class-tweaker path and its bytes are given,
 * replaces that entry. It then gathers every regular file and runs `.class` entries through each
 * ClassRewriter and `.json` entries through each JsonRewriter, in array order. An entry is written
 * back only when a rewriter changed it. All writes reach the jar file when the file system closes
 * at the end of `process`.
 */
package net.draravo.addons.labyfabric.remap.modjar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public final class JarPostProcessor {

  private static final Gson GSON = new GsonBuilder().create();

  private final ClassRewriter[] classRewriters;
  private final JsonRewriter[] jsonRewriters;

  public JarPostProcessor(ClassRewriter[] classRewriters, JsonRewriter[] jsonRewriters) {
    this.classRewriters = classRewriters;
    this.jsonRewriters = jsonRewriters;
  }

  public void process(Path jar, @Nullable String classTweakerPath, byte @Nullable [] classTweakerBytes) throws IOException {
    // The zip file system buffers its changes, and closing it in this try-with-resources is what
    // writes them to the jar.
    try (FileSystem fs = FileSystems.newFileSystem(jar)) {
      // Nothing is replaced unless both the path and the bytes are non-null.
      if (classTweakerPath != null && classTweakerBytes != null) {
        Path ctFile = fs.getPath(classTweakerPath);
        Files.deleteIfExists(ctFile);
        Files.write(ctFile, classTweakerBytes);
      }

      List<Path> entries;
      // The walk is collected into a list and closed before any entry is rewritten, so files are
      // never written while the directory stream is still open.
      try (Stream<Path> walk = Files.walk(fs.getPath("/"))) {
        entries = walk
            .filter(file -> Files.isRegularFile(file))
            .toList();
      }

      for (Path entry : entries) {
        String name = entry.toString();
        if (name.endsWith(".class")) {
          processClass(entry);
        } else if (name.endsWith(".json")) {
          processJson(entry);
        }
      }
    }
  }

  private void processClass(Path classFile) throws IOException {
    byte[] original = Files.readAllBytes(classFile);
    // Each rewriter receives the previous rewriter's output. The reference comparison below relies
    // on rewriters returning the very array they were given when they change nothing.
    byte[] current = original;

    for (ClassRewriter classRewriter : this.classRewriters) {
      current = classRewriter.transform(current);
    }

    // This compares identity, not contents. If every rewriter returned its input, no write
    // happens.
    if (current != original) {
      Files.write(classFile, current, StandardOpenOption.TRUNCATE_EXISTING);
    }
  }
  
  private void processJson(Path jsonFile) throws IOException {
    JsonObject json;
    // A file that cannot be read or parsed as a JSON object is skipped silently and left as it
    // was.
    try (BufferedReader reader = Files.newBufferedReader(jsonFile, StandardCharsets.UTF_8)) {
      json = GSON.fromJson(reader, JsonObject.class);
    } catch (Exception ignored) {
      return;
    }

    boolean modified = false;
    // Every rewriter runs even after an earlier one reported a change, so all of their edits land
    // on the same object.
    for (JsonRewriter jsonRewriter : this.jsonRewriters) {
      if (jsonRewriter.transform(json)) {
        modified = true;
      }
    }

    if (!modified) {
      return;
    }

    // This rewrites the file with the default Gson settings, so the output is compact and the
    // original formatting is lost.
    try (BufferedWriter writer = Files.newBufferedWriter(jsonFile, StandardCharsets.UTF_8, StandardOpenOption.TRUNCATE_EXISTING)) {
      GSON.toJson(json, writer);
    }
  }
  
}
