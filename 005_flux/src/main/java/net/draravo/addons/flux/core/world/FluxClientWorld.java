package net.draravo.addons.flux.core.world;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.entityculling.interval.EntityCullingIntervalConfiguration;
import net.draravo.api.Laby;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.client.world.MinecraftCamera;
import net.draravo.api.client.world.chunk.Chunk;
import net.draravo.api.util.math.vector.FloatVector3;

/**
 * The culling test of the entity and block entity renderers. A target is visible when a line from
 * the camera reaches the centre or a corner of its box without passing through a full block. The
 * answer is kept on the target; with the interval setting on it is worked out again only once the
 * update interval (in ticks of 50 ms) has passed.
 */
public class FluxClientWorld {

  private static final long TICK_MILLIS = 50L;

  public boolean isVisible(CullingTargetAccessor target) {
    EntityCullingIntervalConfiguration interval =
        Flux.get().configuration().entityCulling().interval();
    if (interval.enabled().get() && System.currentTimeMillis() - target.getLastTimeChecked()
        < interval.updateInterval().get() * TICK_MILLIS) {
      return target.isLastCullingVisible();
    }

    boolean visible = this.computeVisible(target);
    target.setLastCullingVisible(visible);
    return visible;
  }

  private boolean computeVisible(CullingTargetAccessor target) {
    Minecraft minecraft = Laby.labyAPI().minecraft();
    ClientWorld world = minecraft.clientWorld();
    MinecraftCamera camera = minecraft.getCamera();
    // Without a world or a camera there is nothing to test against.
    if (world == null || camera == null) {
      return true;
    }

    FloatVector3 eye = camera.position();
    double[] xs = {target.getMinX(), (target.getMinX() + target.getMaxX()) / 2, target.getMaxX()};
    double[] ys = {target.getMinY(), (target.getMinY() + target.getMaxY()) / 2, target.getMaxY()};
    double[] zs = {target.getMinZ(), (target.getMinZ() + target.getMaxZ()) / 2, target.getMaxZ()};

    // The centre and the eight corners: one free line is enough.
    for (int x = 0; x < 3; x++) {
      for (int y = 0; y < 3; y++) {
        for (int z = 0; z < 3; z++) {
          boolean corner = x != 1 && y != 1 && z != 1;
          boolean centre = x == 1 && y == 1 && z == 1;
          if ((corner || centre)
              && this.isLineFree(world, eye.getX(), eye.getY(), eye.getZ(), xs[x], ys[y], zs[z])) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Walks the blocks that the line passes through (the camera's and the target's blocks aside) and
   * tells whether none of them is full.
   */
  private boolean isLineFree(ClientWorld world, double fromX, double fromY, double fromZ,
      double toX, double toY, double toZ) {
    int x = (int) Math.floor(fromX);
    int y = (int) Math.floor(fromY);
    int z = (int) Math.floor(fromZ);
    int endX = (int) Math.floor(toX);
    int endY = (int) Math.floor(toY);
    int endZ = (int) Math.floor(toZ);

    double[] deltaX = this.step(fromX, toX, x);
    double[] deltaY = this.step(fromY, toY, y);
    double[] deltaZ = this.step(fromZ, toZ, z);
    // deltaN: {direction, distance per block, distance to the next block border}, in line lengths.
    while (x != endX || y != endY || z != endZ) {
      if (deltaX[2] <= deltaY[2] && deltaX[2] <= deltaZ[2]) {
        if (deltaX[2] > 1) {
          break;
        }
        x += (int) deltaX[0];
        deltaX[2] += deltaX[1];
      } else if (deltaY[2] <= deltaZ[2]) {
        if (deltaY[2] > 1) {
          break;
        }
        y += (int) deltaY[0];
        deltaY[2] += deltaY[1];
      } else {
        if (deltaZ[2] > 1) {
          break;
        }
        z += (int) deltaZ[0];
        deltaZ[2] += deltaZ[1];
      }

      if ((x != endX || y != endY || z != endZ) && this.isFullBlock(world, x, y, z)) {
        return false;
      }
    }
    return true;
  }

  private double[] step(double from, double to, int block) {
    double length = to - from;
    if (length == 0) {
      return new double[] {0, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
    }
    double direction = Math.signum(length);
    double perBlock = Math.abs(1 / length);
    double border = direction > 0 ? block + 1 - from : from - block;
    return new double[] {direction, perBlock, border * perBlock};
  }

  private boolean isFullBlock(ClientWorld world, int x, int y, int z) {
    Chunk chunk = world.getChunk(x >> 4, z >> 4);
    return chunk instanceof FluxChunk fluxChunk && fluxChunk.isFullBlockAt(x, y, z);
  }
}
