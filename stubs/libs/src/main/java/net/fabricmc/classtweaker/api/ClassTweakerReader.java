// Stand-in for the class tweaker's text reader ("accessWidener v2 <ns>" / "classTweaker v1 <ns>"
// header, then "<kind> <class|method|field> <owner> [<name> <descriptor>]" lines).
package net.fabricmc.classtweaker.api;

import java.nio.charset.StandardCharsets;

public final class ClassTweakerReader {

  private final ClassTweakerVisitor visitor;

  private ClassTweakerReader(ClassTweakerVisitor visitor) {
    this.visitor = visitor;
  }

  public static ClassTweakerReader create(ClassTweakerVisitor visitor) {
    return new ClassTweakerReader(visitor);
  }

  public void read(byte[] content) {
    boolean header = true;
    for (String line : new String(content, StandardCharsets.UTF_8).split("\\R")) {
      String text = line.replaceAll("#.*", "").strip();
      if (text.isEmpty()) {
        continue;
      }
      String[] parts = text.split("\\s+");
      if (header) {
        this.visitor.visitHeader(parts[2]);
        header = false;
      } else {
        this.visitor.visitEntry(parts[0], parts[1], parts[2],
            parts.length > 3 ? parts[3] : null, parts.length > 4 ? parts[4] : null);
      }
    }
  }
}
