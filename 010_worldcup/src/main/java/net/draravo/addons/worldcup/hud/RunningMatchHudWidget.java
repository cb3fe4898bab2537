/*
 * Lists every match of the current competition whose stream is visible, one scaled text line per
 * match, aligned by the widget's anchor. Rendering makes two passes: the first finds the widest
 * scaled name, and the second draws each line at that shared width with a 2-unit gap. The HUD size
 * is then set to that width and the stacked height. In the editor, if no line was drawn, a dummy
 * match is shown and sized instead, so the widget stays placeable.
 */
package net.draravo.addons.worldcup.hud;

import net.draravo.addons.worldcup.WorldCup;
import net.draravo.addons.worldcup.competition.Competition;
import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.hud.hudwidget.HudWidgetConfig;
import net.draravo.api.client.gui.hud.hudwidget.SimpleHudWidget;
import net.draravo.api.client.gui.hud.position.HudSize;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.font.ComponentRenderMeta;
import net.draravo.api.client.render.font.RenderableComponent;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.configuration.loader.annotation.SpriteSlot;

@SpriteSlot(x = 1)
public class RunningMatchHudWidget extends SimpleHudWidget<RunningMatchHudWidget.RunningMatchHudWidgetConfig> {

  /**
   * Text scale applied both to drawing and to every width calculation, so measured and drawn
   * widths agree.
   */
  private static final float SCALE = 1.5F;

  private final CompetitionService competitionService;

  public RunningMatchHudWidget(CompetitionService competitionService) {
    super("worldcupMatch", RunningMatchHudWidgetConfig.class);
    this.competitionService = competitionService;
    bindCategory(WorldCup.HUD_CATEGORY);
  }

  @Override
  public void render(
      Stack stack,
      MutableMouse mouse,
      float partialTicks,
      boolean isEditorContext,
      HudSize size
  ) {
    if (stack == null) {
      return;
    }

    Competition competition = this.competitionService.current();
    float width = 0;
    float posY = 0;
    // First pass: width ends as the largest scaled name width, e.g. names of 40 and 60 units give
    // max(60, 90) = 90.
    for (Match match : competition.getMatches()) {
      if (match.isStreamVisible()) {
        width = Math.max(width, match.renderableName(true).getWidth() * SCALE);
      }
    }
    // A zero width means no visible match, or only empty names, so nothing is drawn and posY stays
    // 0.
    if (width != 0) {
      for (Match match : competition.getMatches()) {
        if (match.isStreamVisible()) {
          // The gap goes only between lines, not before the first: two lines of height h end at
          // posY = h + 2 + h.
          if (posY != 0) {
            posY += 2;
          }

          ComponentRenderMeta meta = this.renderMatch(match, stack, width, posY);
          posY += meta.getHeight();
        }
      }
    }

    // A posY of 0 means nothing was drawn. The dummy match is then drawn at its own scaled width,
    // and the widget is sized from what the renderer reports.
    if (posY == 0 && isEditorContext) {
      ComponentRenderMeta meta = this.renderMatch(Match.DUMMY_MATCH, stack, Match.DUMMY_MATCH.renderableName(true).getWidth() * SCALE, posY);
      size.set(meta.getWidth(), meta.getHeight());
    } else {
      size.set(width, posY);
    }
  }

  private ComponentRenderMeta renderMatch(Match match, Stack stack, float width, float posY) {
    RenderableComponent name = match.renderableName(true);
    // The x offset aligns each line inside the shared width. With width 90 and a scaled name of
    // 60, LEFT gives 0, RIGHT gives 30 and CENTER gives 15.
    float x = switch (this.anchor) {
      case LEFT_TOP, LEFT_BOTTOM -> 0;
      case RIGHT_TOP, RIGHT_BOTTOM -> width - name.getWidth() * SCALE;
      case CENTER_TOP, CENTER_BOTTOM -> width / 2 - name.getWidth() * SCALE / 2;
    };

    return Laby.references().componentRenderer().builder()
        .text(name)
        .pos(x, posY)
        .scale(SCALE)
        .render(stack);
  }

  @Override
  public boolean isVisibleInGame() {
    return this.competitionService.current().hasVisibleMatch();
  }

  public static class RunningMatchHudWidgetConfig extends HudWidgetConfig {
  }
}
