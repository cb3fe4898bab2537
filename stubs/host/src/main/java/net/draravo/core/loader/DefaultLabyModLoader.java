// Stand-in for the host's add-on loader; the development environment is the system property
// draravo.addon.dev.
package net.draravo.core.loader;

public class DefaultLabyModLoader {

  private static final DefaultLabyModLoader INSTANCE = new DefaultLabyModLoader();

  public static DefaultLabyModLoader getInstance() {
    return INSTANCE;
  }

  public boolean isAddonDevelopmentEnvironment() {
    return Boolean.getBoolean("draravo.addon.dev");
  }
}
