/*
 * Download base for native files, overridable by the worldcup.base.url system property.
 */
package net.draravo.addons.worldcup.natives;

public class Constants {
  public static final String BASE_URL = System.getProperty("worldcup.base.url",
      "https://downloads.example/connect/worldcup/");
}
