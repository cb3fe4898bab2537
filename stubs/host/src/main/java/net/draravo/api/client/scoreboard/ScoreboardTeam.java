// Stand-in for the host's ScoreboardTeam.
package net.draravo.api.client.scoreboard;

public class ScoreboardTeam {

  public net.draravo.api.client.component.Component formatDisplayName(
      net.draravo.api.client.component.Component name) {
    return name;
  }
}
