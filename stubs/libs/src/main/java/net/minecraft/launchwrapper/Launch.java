// Stand-in for the launch wrapper's entry class: holds the running launch class loader.
package net.minecraft.launchwrapper;

import java.net.URL;

public class Launch {

  public static LaunchClassLoader classLoader = new LaunchClassLoader(new URL[0]);
}
