// Stand-in for a game class of game version 1.21.5.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
  public static enum a {
    a, b;
  }

}
