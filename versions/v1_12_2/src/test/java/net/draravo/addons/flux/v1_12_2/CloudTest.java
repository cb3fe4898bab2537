/*
 * Starts the host as 1.12.2 and drives a CloudRenderer through camera heights and colour values,
 * reading the render device's live mesh list to see when a mesh is rebuilt, then checks the two
 * draws of the final render.
 */
package net.draravo.addons.flux.v1_12_2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.renderer.world.cloud.CloudRenderer;
import net.draravo.api.Laby;
import net.draravo.api.client.gfx.pipeline.renderer.mesh.MeshRenderer;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.core.start.HostStart;
import net.draravo.laby3d.api.mesh.Mesh;
import org.junit.jupiter.api.Test;

class CloudTest {

  @Test
  void meshIsRebuiltOnlyOnChangeAndDrawnInTwoPasses() {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.12.2");
    HostStart.start();
    CloudRenderer clouds = new CloudRenderer(Flux.get().configuration());
    List<Mesh> meshes = Laby.references().laby3D().renderDevice().meshes();
    Stack stack = new Stack();
    assertTrue(clouds.isEnabled());

    // Layer base 0 blocks from the camera: top and bottom faces.
    clouds.setTicks(0).setPosition(0, 128, 0).render(stack, 0, 128, 1, 1, 1);
    // This count is 1408 with top faces; below it drops by 64 to 1344 once top faces are left out.
    assertEquals(1408, meshes.getLast().geometry().positions().size() / 4);
    clouds.setPosition(0.5, 128, 0).render(stack, 0, 128, 1, 1, 1);
    // Moving half a block within the same cell reuses the mesh, so no second mesh is built.
    assertEquals(1, meshes.size(), "same cell, layer and colour");

    // Layer base 28 blocks above the camera: no top faces.
    clouds.setPosition(0.5, 100, 0).render(stack, 0, 128, 1, 1, 1);
    assertEquals(1344, meshes.getLast().geometry().positions().size() / 4);
    // Only the fourth argument changes, from 1 to 0.5, yet a third mesh is built.
    clouds.render(stack, 0, 128, 0.5F, 1, 1);
    assertEquals(3, meshes.size());
    // A replaced mesh stays in the device's list but is closed.
    assertTrue(meshes.get(1).isClosed());

    clouds.render(stack, 0, Float.NaN, 0.5F, 1, 1);
    List<MeshRenderer.DrawCommand> drawn = MeshRenderer.drawn();
    assertEquals(8, drawn.size());
    // Of the last two draw commands the first writes no colour and the second does, and the second
    // draws the newest mesh.
    assertFalse(drawn.get(6).state().writeColor());
    assertTrue(drawn.get(7).state().writeColor());
    assertEquals(meshes.getLast(), drawn.get(7).mesh());
  }
}
