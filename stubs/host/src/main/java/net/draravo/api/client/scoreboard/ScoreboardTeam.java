// Stand-in for the host's ScoreboardTeam.
package net.draravo.api.client.scoreboard;

public class ScoreboardTeam {

  public Object formatDisplayName(net.draravo.api.client.component.Component a0) {
    return null;
  }
}
