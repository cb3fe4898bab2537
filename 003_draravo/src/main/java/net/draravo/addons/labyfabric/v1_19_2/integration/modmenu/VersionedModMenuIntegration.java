/*
 * Finds a mods screen class by name through reflection when the integration is built, and keeps
 * its constructor that takes a parent Screen as the only state. isAvailable reports whether that
 * lookup succeeded. createModsScreen uses the constructor to open a new screen whose parent is the
 * screen currently shown, and returns null when the class was not found or construction fails.
 */
package net.draravo.addons.labyfabric.v1_19_2.integration.modmenu;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.labyfabric.integration.modmenu.ModMenuIntegration;
import net.draravo.api.models.Implements;

import unnamed.Minecraft;
import unnamed.Screen;

@Singleton
@Implements(ModMenuIntegration.class)
public class VersionedModMenuIntegration implements ModMenuIntegration {

  /**
   * Null when the class or its Screen constructor could not be resolved; both methods test this
   * before doing anything else.
   */
  private final Constructor<?> modsScreenConstructor;

  @Inject
  public VersionedModMenuIntegration() {
    Constructor<?> modsScreenConstructor;
    try {
      Class<?> modsScreenClass = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
      modsScreenConstructor = modsScreenClass.getConstructor(Screen.class);
    } catch (ClassNotFoundException | NoSuchMethodException ignored) {
      // A missing class or constructor is not treated as an error; the integration just reports
      // itself unavailable.
      modsScreenConstructor = null;
    }
    this.modsScreenConstructor = modsScreenConstructor;
  }

  @Override
  public boolean isAvailable() {
    return this.modsScreenConstructor != null;
  }

  @Override
  public Object createModsScreen() {
    if (this.modsScreenConstructor == null) {
      return null;
    }

    try {
      return this.modsScreenConstructor.newInstance(Minecraft.getInstance().screen);
    } catch (InstantiationException | InvocationTargetException | IllegalAccessException ignored) {
      return null;
    }
  }

}
