// Stand-in for the host's LabyNetController.
package net.draravo.api.labynet;

public class LabyNetController {

  public void loadUniqueIdByName(String a0, Runnable a1) {
  }

  public net.draravo.api.labynet.LabyNetController loadNameByUniqueIdSync(java.util.UUID a0) {
    return null;
  }

  public void loadNameByUniqueId(java.util.UUID a0, Runnable a1) {
  }
}
