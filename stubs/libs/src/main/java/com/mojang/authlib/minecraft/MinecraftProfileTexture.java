// Stand-in for the auth library's profile texture (a skin, cape or elytra texture URL).
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {

  private final String url;
  private final Map<String, String> metadata;

  public MinecraftProfileTexture(String url, Map<String, String> metadata) {
    this.url = url;
    this.metadata = metadata;
  }

  public String getUrl() {
    return this.url;
  }

  public String getHash() {
    String name = this.url.substring(this.url.lastIndexOf('/') + 1);
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public enum Type {
    SKIN,
    CAPE,
    ELYTRA
  }
}
