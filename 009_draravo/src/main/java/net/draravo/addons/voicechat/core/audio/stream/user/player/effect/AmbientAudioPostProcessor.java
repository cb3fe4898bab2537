/*
 * Each tick, sets the opacity of a reverb filter and a low-pass filter from the blocks around the
 * speaking player and the camera. Reverb fades in for enclosed spaces below y 64 that have no sky
 * light; low-pass applies when fluid or solid blocks lie between speaker and camera. Both drop to
 * zero when the feature is disabled or there is no world. Reverb is suppressed while low-pass is
 * active, but updateReverb runs first and so reads the low-pass opacity left from the previous
 * tick.
 */
package net.draravo.addons.voicechat.core.audio.stream.user.player.effect;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.configuration.RealisticAmbientSoundConfiguration;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.LowPassAudioFilter;
import net.draravo.addons.voicechat.core.audio.stream.user.player.effect.filter.ReverbAudioFilter;
import net.draravo.addons.voicechat.core.configuration.DefaultVoiceChatConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.client.entity.player.Player;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.client.world.MinecraftCamera;
import net.draravo.api.client.world.block.BlockState;
import net.draravo.api.util.math.MathHelper;
import net.draravo.api.util.math.vector.FloatVector3;

public class AmbientAudioPostProcessor extends UserAudioPostProcessor {

  private final Player player;
  private final RealisticAmbientSoundConfiguration configuration;
  private final LowPassAudioFilter lowPassAudioFilter;
  private final ReverbAudioFilter reverbAudioFilter;

  public AmbientAudioPostProcessor(Player player, VoiceUser user) {
    super(user);

    this.player = player;

    DefaultVoiceChatConfiguration configuration =
        (DefaultVoiceChatConfiguration) VoiceChatAddon.INSTANCE.configuration();
    this.configuration = configuration.realisticAmbientSound();

    // Registration order, reverb before low-pass, is the order FilterAudioPostProcessor runs their
    // passes.
    this.register(this.reverbAudioFilter = new ReverbAudioFilter());
    this.register(this.lowPassAudioFilter = new LowPassAudioFilter());

    this.reverbAudioFilter.setInterval(8000);
    this.reverbAudioFilter.setLoops(15);
    this.lowPassAudioFilter.setAmount(50);
  }

  @Override
  public void tick() {
    super.tick();

    boolean enabled = this.configuration.enabled().get();
    FloatVector3 position = this.player.position();
    ClientWorld world = Laby.labyAPI().minecraft().clientWorld();
    // Switches both filters off instantly, with no fade.
    if (!enabled || world == null) {
      this.reverbAudioFilter.setOpacity(0);
      this.lowPassAudioFilter.setOpacity(0);
      return;
    }

    // Math.floor, not a plain cast, so a position of -0.5 maps to block -1.
    int x = (int) Math.floor(position.getX());
    int y = (int) Math.floor(position.getY());
    int z = (int) Math.floor(position.getZ());

    this.updateReverb(world, x, y, z);
    this.updateLowPass(world, x, y, z);
  }

  private void updateReverb(ClientWorld world, int x, int y, int z) {
    boolean echoEnabled = this.configuration.echo().get();
    int maxY = 64;
    // At or above y 64, or with echo disabled, reverb fades out over 5000 ms.
    if (y >= maxY || !echoEnabled) {
      this.reverbAudioFilter.setOpacity(0, 5000);
      return;
    }

    MinecraftCamera camera = Laby.labyAPI().minecraft().getCamera();
    if (camera == null) {
      this.reverbAudioFilter.setOpacity(0);
      return;
    }

    FloatVector3 cameraPosition = camera.position();
    // Bits 20 to 23 of the packed light are read as a sky light level from 0 to 15; the brighter
    // of camera and speaker is used, so any sky light at either position stops reverb.
    int skyLight = Math.max(((world.getPackedLight(cameraPosition) >> 20) & 15),
        ((world.getPackedLight(x, y, z) >> 20) & 15));
    if (skyLight != 0 || this.lowPassAudioFilter.getOpacity() > 0) {
      this.reverbAudioFilter.setOpacity(0, 5000);
      return;
    }

    int solid = 0;
    int space = 0;
    // Scans upward from the speaker, counting air until the first solid block and then solid
    // blocks. It stops at air after a solid block, after more than 32 air blocks, or on reaching
    // 10 solid blocks. Example: 3 air then 12 stone gives solid 10, so depth 1.0.
    for (int i = y; i < maxY; i++) {
      BlockState block = world.getBlockState(x, i, z);
      if (block.block().isAir()) {
        if (solid > 0 || space > 32) {
          break;
        }

        space++;
      } else {
        if (solid >= 10) {
          break;
        }

        solid++;
      }
    }

    double distance = Math.sqrt(
        MathHelper.square(cameraPosition.getX() - x)
            + MathHelper.square(cameraPosition.getY() - y)
            + MathHelper.square(cameraPosition.getZ() - z)
    );
    // Reverb strength falls linearly with camera distance, reaching 0 at 50 blocks. Example:
    // distance 20 gives volume 0.6; with 5 solid blocks, depth 0.5, the strength is 0.3.
    float volume = (float) MathHelper.clamp((1 - (distance / 50)), 0, 1);

    float depth = solid / 10F;
    float strength = depth * volume;

    this.reverbAudioFilter.setOpacity(strength, 5000);
  }

  private void updateLowPass(ClientWorld world, int x, int y, int z) {
    boolean muffleEnabled = this.configuration.muffle().get();

    if (world != null && muffleEnabled) {
      MinecraftCamera camera = Laby.labyAPI().minecraft().getCamera();
      if (camera == null) {
        this.lowPassAudioFilter.setOpacity(0);
        return;
      }

      FloatVector3 cameraPosition = camera.position();
      BlockState blockState = world.getBlockState(x, y + 1, z);
      BlockState cameraBlockState = world.getBlockState(cameraPosition.copy().add(0F, 1F, 0F));
      // Fluid one block above either the speaker or the camera muffles fully and at once, and also
      // cuts reverb.
      if (blockState.isFluid() || cameraBlockState.isFluid()) {
        this.lowPassAudioFilter.setOpacity(1);
        this.reverbAudioFilter.setOpacity(0);
        return;
      }

      int packedLight1 = world.getPackedLight(x, y, z);
      int packedLight2 = world.getPackedLight(cameraPosition);
      int skyLight1 = (packedLight1 >> 20) & 15;
      int skyLight2 = (packedLight2 >> 20) & 15;
      // When both positions have sky light above 10 they are treated as open air, so no muffling
      // is applied.
      if (skyLight1 > 10 && skyLight2 > 10) {
        this.lowPassAudioFilter.setOpacity(0);
        return;
      }

      // Casts 18 rays between offset copies of both positions (3 x 2 x 3 offsets). Any clear ray
      // fades the muffle out over 1000 ms; only when all 18 rays are blocked does it fade to 1.
      for (int offsetX = -2; offsetX <= 2; offsetX += 2) {
        for (int offsetY = 0; offsetY <= 2; offsetY += 2) {
          for (int offsetZ = -2; offsetZ <= 2; offsetZ += 2) {
            boolean blockInBetween = this.isBlockInBetween(
                world, x + offsetX, y + offsetY, z + offsetZ,
                cameraPosition.getX() + offsetX,
                cameraPosition.getY() + offsetY,
                cameraPosition.getZ() + offsetZ
            );
            if (!blockInBetween) {
              this.lowPassAudioFilter.setOpacity(0, 1000);
              return;
            }
          }
        }
      }

      this.lowPassAudioFilter.setOpacity(1, 1000);
    }
  }

  private boolean isBlockInBetween(
      ClientWorld world,
      float fromX, float fromY, float fromZ,
      float toX, float toY, float toZ) {
    // Samples ceil(distance) points, about one per block, from the start toward the end but
    // excluding the end itself; a zero distance samples nothing and returns false.
    int distance = MathHelper.ceil(Math.sqrt(
        MathHelper.square(toX - fromX)
            + MathHelper.square(toY - fromY)
            + MathHelper.square(toZ - fromZ)));

    for (int i = 0; i < distance; i++) {
      float x = fromX + (toX - fromX) * i / distance;
      float y = fromY + (toY - fromY) * i / distance;
      float z = fromZ + (toZ - fromZ) * i / distance;
      if (world.hasSolidBlockAt(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z))) {
        return true;
      }
    }

    return false;
  }
}
