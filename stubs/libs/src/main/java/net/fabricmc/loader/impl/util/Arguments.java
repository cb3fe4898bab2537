// Stand-in for the fabric loader's launch arguments.
package net.fabricmc.loader.impl.util;

import java.util.ArrayList;
import java.util.List;

public final class Arguments {

  private final List<String> values = new ArrayList<>();

  public void parse(String[] args) {
    // Keeps every token in order; the real class splits out --key value pairs.
    this.values.addAll(List.of(args));
  }

  public String[] toArray() {
    return this.values.toArray(new String[0]);
  }
}
