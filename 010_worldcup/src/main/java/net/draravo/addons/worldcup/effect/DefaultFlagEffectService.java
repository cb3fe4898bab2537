/*
 * Plays flag firework effects at sign objects in the world, choosing the effect from each object's
 * template location and metadata. Stream canvases get a pair of bursts plus a flag around the
 * screen, and effect markers get a single burst or flag at their block; both paths pass positions
 * and yaw to the injected effect renderer. playEffectForAllCanvas walks the namespace's sign
 * objects and stops once the shared limit of effects has played.
 */
package net.draravo.addons.worldcup.effect;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.WorldCup;
import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.MatchTeamSide;
import net.draravo.api.Laby;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.client.world.canvas.Canvas;
import net.draravo.api.client.world.canvas.CanvasMeta;
import net.draravo.api.client.world.signobject.SignObjectPosition;
import net.draravo.api.client.world.signobject.object.SignCanvasSize;
import net.draravo.api.client.world.signobject.object.SignObject;
import net.draravo.api.models.Implements;
import net.draravo.api.util.CountryCode;
import net.draravo.api.util.math.vector.FloatVector3;

@Singleton
@Implements(FlagEffectService.class)
public class DefaultFlagEffectService implements FlagEffectService {

  private static final float VERTICAL_PADDING = 2.0F;
  private static final FloatVector3 DEFAULT_OFFSET = new FloatVector3(0.0F, VERTICAL_PADDING,
      0.0F);

  private int tick = 0;

  private final EffectRenderer effectRenderer;
  private final CompetitionService competitionService;

  public DefaultFlagEffectService(EffectRenderer effectRenderer,
      CompetitionService competitionService) {
    this.effectRenderer = effectRenderer;
    this.competitionService = competitionService;
  }

  @Override
  public boolean playEffect(SignObject<?> signObject, CountryCode countryCode, MatchTeamSide team) {
    ResourceLocation location = signObject.meta().template().location();
    // The stream branch also requires a Canvas; a stream-location object that is not a canvas
    // falls through to the effect check.
    if (signObject instanceof Canvas && location.equals(WorldCup.STREAM_IDENTIFIER)) {
      return this.playStreamEffect((Canvas) signObject, countryCode);
    } else if (location.equals(WorldCup.EFFECT_IDENTIFIER)) {
      return this.playSingleEffect(signObject, countryCode, team);
    }

    return false;
  }

  private boolean playSingleEffect(SignObject<?> signObject, CountryCode countryCode,
      MatchTeamSide team) {
    MatchTeamSide allowedTeam = signObject.meta().meta("team", MatchTeamSide.class);
    // A marker tagged with a team fires only for that side; an untagged marker fires for either
    // side.
    if (allowedTeam != null && allowedTeam != team) {
      return false;
    }

    DefaultFlagEffectService.FireworkType type = signObject.meta()
        .meta("fw", DefaultFlagEffectService.FireworkType.class);
    // Without an fw type there is nothing to play, and returning false keeps the marker out of the
    // caller's count.
    if (type == null) {
      return false;
    }

    BlockPosition pos = signObject.position().position();
    FloatVector3 offset = signObject.meta().vector("off", DEFAULT_OFFSET);
    // Centres on the block, one block above it, plus the offset; with the default offset, a sign
    // at (10, 64, -3) plays at (10.5, 67, -2.5).
    FloatVector3 vec = new FloatVector3(pos.getX() + 0.5f + offset.getX(),
        pos.getY() + 1 + offset.getY(), pos.getZ() + 0.5f + offset.getZ());
    float yaw = signObject.position().rotationYaw();

    switch (type) {
      case BURST:
        this.effectRenderer.playBurstEffect(vec, countryCode, yaw);
        break;
      case FLAG:
        // Here the flag turns 270 degrees from the sign's yaw, whereas the stream path turns it
        // only 90.
        this.effectRenderer.playFlagEffect(vec, countryCode, yaw - 90 - 180);
        break;
    }

    return true;
  }

  private boolean playStreamEffect(Canvas canvas, CountryCode countryCode) {
    // A canvas without an fw entry behaves as SHOW, playing both bursts and the flag.
    FireworkVisibility visibility = ((CanvasMeta) canvas.meta()).meta("fw",
        FireworkVisibility.class, FireworkVisibility.SHOW);
    if (visibility == FireworkVisibility.HIDE) {
      return false;
    }

    SignObjectPosition sign = canvas.position();
    float yaw = sign.rotationYaw();
    if (visibility == FireworkVisibility.SHOW || visibility == FireworkVisibility.BURST) {
      SignCanvasSize size = ((CanvasMeta) canvas.meta()).size();
      float width = size.getWidthBlocks();
      float height = size.getHeightBlocks();

      float ratio = 16F / 9f;
      // Fills a missing dimension from the other at 16:9; a canvas 4.5 blocks high and 0 wide
      // becomes 8 wide. If both are 0, both stay 0.
      if (width == 0) {
        width = height * ratio;
      }
      if (height == 0) {
        height = width / ratio;
      }

      // The two bursts differ only in the sign of the horizontal offset, placing them width/2 to
      // either side of the canvas centre.
      this.effectRenderer.playBurstEffect(
          sign.calculatePosition(-width / 2, -height + VERTICAL_PADDING, 4), countryCode, yaw);
      this.effectRenderer.playBurstEffect(
          sign.calculatePosition(width / 2, -height + VERTICAL_PADDING, 4), countryCode, yaw);
    }

    if (visibility == FireworkVisibility.SHOW || visibility == FireworkVisibility.FLAG) {
      this.effectRenderer.playFlagEffect(sign.calculatePosition(0, 3, 3), countryCode, yaw - 90);
    }

    return true;
  }

  @Override
  public void playEffectForAllCanvas(CountryCode countryCode, MatchTeamSide team) {
    int count = 0;
    for (SignObject<?> signObject : Laby.references().signObjectRegistry()
        .getObjectsInWorld(WorldCup.NAMESPACE)) {
      // Because of short-circuiting, count grows only for effects that actually played, and the
      // loop stops after the fifteenth.
      if (this.playEffect(signObject, countryCode, team) && ++count >= FlagEffectService.MAX_EFFECT_SOURCES) {
        break;
      }
    }
  }

  public enum FireworkType {
    BURST,
    FLAG
  }

  public enum FireworkVisibility {
    HIDE,
    SHOW,
    FLAG,
    BURST
  }

}
