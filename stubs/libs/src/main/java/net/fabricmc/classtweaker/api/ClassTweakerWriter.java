// Stand-in for the class tweaker's text writer.
package net.fabricmc.classtweaker.api;

import java.nio.charset.StandardCharsets;

public final class ClassTweakerWriter implements ClassTweakerVisitor {

  private final StringBuilder text = new StringBuilder();

  public static ClassTweakerWriter create() {
    return new ClassTweakerWriter();
  }

  @Override
  public void visitHeader(String namespace) {
    this.text.append("classTweaker\tv1\t").append(namespace).append('\n');
  }

  @Override
  public void visitEntry(String kind, String type, String owner, String name, String descriptor) {
    this.text.append(kind).append('\t').append(type).append('\t').append(owner);
    if (name != null) {
      this.text.append('\t').append(name).append('\t').append(descriptor);
    }
    this.text.append('\n');
  }

  public byte[] getOutput() {
    return this.text.toString().getBytes(StandardCharsets.UTF_8);
  }
}
