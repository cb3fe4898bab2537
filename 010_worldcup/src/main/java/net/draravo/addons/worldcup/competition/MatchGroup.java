package net.draravo.addons.worldcup.competition;

/**
 * The group of a group-stage match, e.g. group "A".
 */
public class MatchGroup {

  private final int groupId;
  private final String name;

  public MatchGroup(int groupId, String name) {
    this.groupId = groupId;
    this.name = name;
  }

  public int getGroupId() {
    return this.groupId;
  }

  public String getName() {
    return this.name;
  }
}
