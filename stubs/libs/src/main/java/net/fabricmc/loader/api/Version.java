// Stand-in for the fabric loader's mod version.
package net.fabricmc.loader.api;

@FunctionalInterface
public interface Version {

  String getFriendlyString();
}
