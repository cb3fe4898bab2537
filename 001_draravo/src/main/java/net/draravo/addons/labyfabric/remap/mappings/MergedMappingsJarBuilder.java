/*
 * Serialises a merged mapping tree as tiny v2 text and stores it as the single entry
 * mappings/mappings.tiny of a jar named after the game version in the cache directory. The jar is
 * written under a .tmp name and moved over the target only once the zip stream is closed, so a
 * failed write leaves any earlier jar in place.
 */
package net.draravo.addons.labyfabric.remap.mappings;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.mappingio.MappingWriter;
import net.fabricmc.mappingio.format.MappingFormat;
import net.fabricmc.mappingio.tree.MappingTree;

/**
 * Writes a merged tree as mappings/mappings.tiny (tiny v2) into a jar, the form in which the fabric
 * loader reads its mappings.
 */
public class MergedMappingsJarBuilder {

  private final Path cacheDirectory;

  public MergedMappingsJarBuilder(Path cacheDirectory) {
    this.cacheDirectory = cacheDirectory;
  }

  public Path build(String version, MappingTree tree) throws IOException {
    Files.createDirectories(this.cacheDirectory);
    // Rebuilt on every call; unlike the downloaders, this method does not check for an existing
    // file first.
    Path target = this.cacheDirectory.resolve("mappings-merged-" + version + ".jar");
    Path temp = target.resolveSibling(target.getFileName() + ".tmp");
    try (OutputStream out = Files.newOutputStream(temp);
        ZipOutputStream zip = new ZipOutputStream(out)) {
      // The whole tiny text is built in memory first and then written into the zip entry as UTF-8.
      StringWriter text = new StringWriter();
      // Closing the writer before the text is read ensures all output has reached the
      // StringWriter.
      try (MappingWriter mappingWriter = MappingWriter.create(text, MappingFormat.TINY_2_FILE)) {
        tree.accept(mappingWriter);
      }
      zip.putNextEntry(new ZipEntry("mappings/mappings.tiny"));
      zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
      zip.closeEntry();
    }
    // Runs after try-with-resources has closed both streams, so the moved jar already has its
    // central directory.
    return Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
  }
}
