// Stand-in for the host's ColorFormat.
package net.draravo.api.util.color.format;

public enum ColorFormat {
  ARGB32;

  public int pack(int a0, int a1) {
    return 0;
  }
}
