// Stand-in for tiny remapper's jar output: collects classes and resources and writes the jar on close.
package net.fabricmc.tinyremapper;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class OutputConsumerPath implements BiConsumer<String, byte[]>, Closeable {

  private final Path destination;
  private final Map<String, byte[]> entries = new LinkedHashMap<>();

  private OutputConsumerPath(Path destination) {
    this.destination = destination;
  }

  @Override
  public synchronized void accept(String className, byte[] bytes) {
    this.entries.put(className + ".class", bytes);
  }

  public void addNonClassFiles(Path srcFile, NonClassCopyMode copyMode, TinyRemapper remapper)
      throws IOException {
    try (ZipFile zip = new ZipFile(srcFile.toFile())) {
      Enumeration<? extends ZipEntry> all = zip.entries();
      while (all.hasMoreElements()) {
        ZipEntry entry = all.nextElement();
        String name = entry.getName();
        // Both FIX_META_INF and SKIP_META_INF drop only signature files here; the real tiny
        // remapper also fixes the manifest or skips all of META-INF.
        boolean signature = name.startsWith("META-INF/") && name.matches(".*\\.(SF|RSA|DSA|EC)");
        if (entry.isDirectory() || name.endsWith(".class")
            || (copyMode != NonClassCopyMode.UNCHANGED && signature)) {
          continue;
        }
        this.entries.put(name, zip.getInputStream(entry).readAllBytes());
      }
    }
  }

  @Override
  public synchronized void close() throws IOException {
    if (this.destination.getParent() != null) {
      Files.createDirectories(this.destination.getParent());
    }
    try (OutputStream out = Files.newOutputStream(this.destination);
        ZipOutputStream zip = new ZipOutputStream(out)) {
      for (Map.Entry<String, byte[]> entry : this.entries.entrySet()) {
        zip.putNextEntry(new ZipEntry(entry.getKey()));
        zip.write(entry.getValue());
        zip.closeEntry();
      }
    }
  }

  public static class Builder {

    private final Path destination;

    public Builder(Path destination) {
      this.destination = destination;
    }

    public Builder assumeArchive(boolean assumeArchive) {
      // Ignored here; output is always written as a zip.
      return this;
    }

    public OutputConsumerPath build() {
      return new OutputConsumerPath(this.destination);
    }
  }
}
