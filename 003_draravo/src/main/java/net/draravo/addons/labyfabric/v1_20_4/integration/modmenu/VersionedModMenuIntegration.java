/*
 * Looks up the ModsScreen class by name when constructed and keeps its public constructor that
 * takes an fdb. isAvailable reports whether that lookup worked, and createModsScreen calls the
 * constructor with evi.O().y, giving null on any failure instead of throwing.
 */
package net.draravo.addons.labyfabric.v1_20_4.integration.modmenu;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.draravo.addons.labyfabric.integration.modmenu.ModMenuIntegration;
import net.draravo.api.models.Implements;

import unnamed.evi;
import unnamed.fdb;

@Singleton
@Implements(ModMenuIntegration.class)
public class VersionedModMenuIntegration implements ModMenuIntegration {

  private final Constructor<?> modsScreenConstructor;

  @Inject
  public VersionedModMenuIntegration() {
    // A local is filled first because assigning the final field in both the try and the catch
    // would break Java's definite assignment rule.
    Constructor<?> modsScreenConstructor;
    try {
      Class<?> modsScreenClass = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
      // Only a public constructor with exactly this one parameter type matches; otherwise the
      // field stays null and isAvailable returns false.
      modsScreenConstructor = modsScreenClass.getConstructor(fdb.class);
    } catch (ClassNotFoundException | NoSuchMethodException ignored) {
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

    // An exception thrown by the constructor itself arrives wrapped as InvocationTargetException;
    // every caught case falls through to the null return.
    try {
      // the current screen is passed as the parent screen
      return this.modsScreenConstructor.newInstance(evi.O().y);
    } catch (InstantiationException | InvocationTargetException | IllegalAccessException ignored) {
    }
    return null;
  }
}
