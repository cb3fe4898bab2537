/*
 * Plays a served clip through the running match's channel into the livestream texture, then checks
 * the frames, the volume rules and a switch to an HLS stream. The channel update reaches the
 * network service before the competition update, so the match's channel "one" can be looked up.
 * Each wait renders the livestream HUD widget, as the host would every frame. Volume is read back
 * from the VLC stream after settings change and after a canvas is rendered with the camera three
 * blocks away.
 */
package net.draravo.addons.worldcup;

import static net.draravo.addons.worldcup.WorldCupStart.competition;
import static net.draravo.addons.worldcup.WorldCupStart.match;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.addons.worldcup.stream.vlc.VLCVideoStream;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.hud.position.HudSize;
import net.draravo.api.client.gui.mouse.MutableMouse;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.client.resources.texture.concurrent.RefreshableTexture;
import net.draravo.api.client.world.block.BlockPosition;
import net.draravo.api.client.world.canvas.Canvas;
import net.draravo.api.client.world.canvas.CanvasRenderer.CanvasSide;
import net.draravo.api.client.world.signobject.SignObjectPosition;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.stubs.server.StaticWebServer;
import org.junit.jupiter.api.Test;

class PlaybackTest {

  @Test
  void runningMatchPlaysTheChannelClipIntoTheTextureAtTheSetVolume() throws Exception {
    try (StaticWebServer web = new StaticWebServer()) {
      web.put("/clip.mp4", PlaybackTest.class.getResourceAsStream("/worldcup/clip.mp4").readAllBytes());
      WorldCupAddon addon = WorldCupStart.start(web, "{\"useSystemVLC\": true}");
      WorldCupStart.await(() -> addon.references().streamService().isInitialized(), 20_000);

      addon.references().worldCupNetworkService().onChannelUpdate(Map.of("one",
          new Channel("one", "One", -1, Map.of(StreamResolution.HD, web.url() + "clip.mp4"), null)));
      addon.references().worldCupNetworkService().onCompetitionUpdate(
          competition(match(1, "FIRST_HALF", 0, 0, true, null, "one")));
      // the host draws the livestream HUD widget every frame
      Runnable hud = () -> ((net.draravo.addons.worldcup.hud.LivestreamHudWidget) Laby.labyAPI()
          .hudWidgetRegistry().widgets().stream()
          .filter(widget -> widget.getId().equals("worldcupLivestream")).findFirst().orElseThrow()).render(new Stack(), new MutableMouse(), 0, false, new HudSize());
      // The uploader's list is kept and read again on each poll; its first texture is the one
      // checked below.
      java.util.List<RefreshableTexture> textures = Laby.references().asynchronousTextureUploader().textures();
      WorldCupStart.await(() -> {
        hud.run();
        // More than three uploads means frames keep arriving, not just one first image.
        return StateWatcher.instance().state() == AddonState.LIVE && textures.get(0).updates() > 3;
      }, 20_000);
      RefreshableTexture texture = textures.get(0);
      assertEquals(64, addon.references().streamService().texture().getFrameWidth());
      // A non-zero ARGB value at (10, 10) shows decoded picture content reached the uploaded
      // image.
      assertNotEquals(0, texture.lastImage().getARGB(10, 10));

      // volume: the setting halved while the HUD plays it
      VLCVideoStream stream = (VLCVideoStream) addon.references().streamService().stream();
      // The stream plays at half the volume setting: 50 here, and once the setting goes to 60 it
      // is 60 / 2 = 30.
      assertEquals(50, stream.volume());
      addon.configuration().volume().set(60);
      WorldCupStart.await(() -> {
        hud.run();
        return stream.volume() == 30;
      }, 2_000);

      // heard from a stream canvas only: the distance to the camera scales it (dynamic volume)
      Canvas canvas = (Canvas) Laby.references().signObjectRegistry().place(WorldCup.STREAM_IDENTIFIER,
          new SignObjectPosition(new BlockPosition(0, 0, 0), 0), Map.of(), 4, 2.25F);
      // The camera is three blocks along x from the canvas at the origin, so dynamic volume has a
      // distance to scale by.
      Laby.labyAPI().minecraft().setCamera(() -> new FloatVector3(3, 0, 0));
      Thread.sleep(600);
      WorldCupStart.await(() -> {
        canvas.getRenderer().render2D(new Stack(), new MutableMouse(), canvas, CanvasSide.FRONT, 0);
        // With dynamic volume the distance lowers the halved 30 to 29; turning it off below brings
        // back the plain 30.
        return stream.volume() == 29;
      }, 2_000);
      addon.configuration().dynamicVolume().set(false);
      WorldCupStart.await(() -> {
        canvas.getRenderer().render2D(new Stack(), new MutableMouse(), canvas, CanvasSide.FRONT, 0);
        return stream.volume() == 30;
      }, 2_000);

      // the channel becomes a custom stream: an HLS master (data URL) whose two segments play through the proxy
      byte[] segment = PlaybackTest.class.getResourceAsStream("/worldcup/clip.ts").readAllBytes();
      web.put("/seg0.ts", segment).put("/seg1.ts", segment);
      // The master lists two three-second segments and ends with EXT-X-ENDLIST; it is handed over
      // base64-encoded in a data URL rather than served.
      String master = "#EXTM3U\n#EXT-X-TARGETDURATION:3\n#EXTINF:3,\n" + web.url() + "seg0.ts\n#EXTINF:3,\n"
          + web.url() + "seg1.ts\n#EXT-X-ENDLIST\n";
      addon.references().worldCupNetworkService().onChannelUpdate(Map.of("one", new Channel("one", "One", -1,
          Map.of(StreamResolution.HD, "data:application/vnd.apple.mpegurl;base64,"
              + Base64.getEncoder().encodeToString(master.getBytes(StandardCharsets.UTF_8))), null)));
      // The web server seeing the first segment requested shows playback has moved to the new
      // stream.
      WorldCupStart.await(() -> web.requests().contains("GET /seg0.ts"), 20_000);
      // The upload count is noted so the next wait needs more than three new uploads as well as
      // the second segment's request.
      int updates = texture.updates();
      WorldCupStart.await(() -> {
        hud.run();
        return web.requests().contains("GET /seg1.ts") && texture.updates() > updates + 3;
      }, 20_000);
    }
  }
}
