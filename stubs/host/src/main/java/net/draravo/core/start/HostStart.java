// The start: the host client's part that loads the add-ons. It reads every add-on manifest
// (addon.json at a class path root), picks each add-on's reference storage for the running game
// version, creates the main classes, runs their lifecycle, fires the start-up events and ticks.
package net.draravo.core.start;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.transformer.Proxy;
import net.draravo.api.Laby;
import net.draravo.api.LabyAPI;
import net.draravo.api.addon.LabyAddon;
import net.draravo.api.client.Minecraft;
import net.draravo.api.client.chat.Title;
import net.draravo.api.client.entity.player.GameMode;
import net.draravo.api.client.component.Component;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.gui.screen.widget.AbstractWidget;
import net.draravo.api.client.gui.screen.widget.Widget;
import net.draravo.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.draravo.api.client.session.Session;
import net.draravo.api.configuration.settings.Setting;
import net.draravo.api.notification.Notification;
import net.draravo.api.client.gui.lss.property.DirectPropertyValueAccessorRegisterBulk;
import net.draravo.api.addon.entrypoint.Entrypoint;
import net.draravo.api.client.gfx.pipeline.context.FrameContext;
import net.draravo.api.client.gui.screen.ScreenContext;
import net.draravo.api.client.render.matrix.Stack;
import net.draravo.api.event.Phase;
import net.draravo.api.event.addon.lifecycle.AddonPostEnableEvent;
import net.draravo.api.event.client.lifecycle.GameTickEvent;
import net.draravo.api.event.client.render.ScreenRenderEvent;
import net.draravo.api.models.addon.annotation.AddonEntryPoint;
import net.draravo.api.util.version.SemanticVersion;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.service.annotation.AutoService;
import net.draravo.core.client.gui.lss.StyleSheetRegistry;
import net.draravo.api.util.ThreadSafe;

public final class HostStart {

  /** The running game version, e.g. 1.19.4. */
  public static final String VERSION_PROPERTY = "draravo.game.version";
  /** The folder that the host writes configurations and files to. */
  public static final String RUN_DIR_PROPERTY = "draravo.run.dir";
  public static final String MANIFEST = "addon.json";
  /** Namespaces (comma-separated) of add-ons that the start leaves out, as if not installed. */
  public static final String DISABLED_PROPERTY = "draravo.addons.disabled";
  /** The name of the session that the host signs in with. */
  public static final String SESSION_PROPERTY = "draravo.session.name";
  /** The game mode the start's game is in (e.g. creative); survival when unset. */
  public static final String GAME_MODE_PROPERTY = "draravo.game.mode";
  /** A typed line that opens an add-on's settings, as the host's settings menu does. */
  public static final String SETTINGS_INPUT = ":settings ";

  private static final Map<String, LoadedAddon> ADDONS = new LinkedHashMap<>();
  private static final Map<String, Object> SETTING_CATEGORIES = new LinkedHashMap<>();
  private static ConfigStore configStore;
  private static boolean mixinStarted;

  private HostStart() {
  }

  /**
   * Starts, then ticks 20 times a second: each line typed on standard input is chat text (a line
   * starting with / runs as a command, ":settings <namespace>" opens the add-on's settings); what
   * the add-ons show is printed. Ends at the end of input,
   * but not before the given number of ticks (default 20).
   */
  public static void main(String[] args) throws InterruptedException {
    int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
    start();
    BlockingQueue<Optional<String>> typed = new LinkedBlockingQueue<>();
    Thread input = new Thread(() -> {
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
        for (String line; (line = reader.readLine()) != null; ) {
          typed.add(Optional.of(line));
        }
      } catch (IOException closed) {
        // end of input
      }
      typed.add(Optional.empty());
    }, "Chat input");
    input.setDaemon(true);
    input.start();
    Output output = new Output();
    boolean open = true;
    for (int tick = 0; tick < ticks || open; tick++) {
      for (Optional<String> line; (line = typed.poll()) != null; ) {
        if (line.isEmpty()) {
          open = false;
        } else if (line.get().startsWith(SETTINGS_INPUT)) {
          openSettings(line.get().substring(SETTINGS_INPUT.length()).strip());
        } else if (!line.get().isBlank()) {
          chat(line.get());
        }
      }
      tick();
      output.print();
      Thread.sleep(50);
    }
    shutdown();
  }

  /** Typed chat, sent as the chat executor sends it: a line starting with / runs as a command. */
  public static void chat(String text) {
    Laby.labyAPI().minecraft().chatExecutor().chat(text, false);
  }

  /** Opens the settings of the add-on's registered category, as the host's settings menu does. */
  public static void openSettings(String namespace) {
    Setting setting = Laby.labyAPI().coreSettingRegistry().getById(namespace);
    if (setting == null) {
      System.out.println("[start] no settings for " + namespace);
    } else {
      Laby.labyAPI().showSetting(setting);
    }
  }

  /** The offline id of a player name, as the game makes it for a session without an account. */
  public static UUID offlineId(String name) {
    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  /** Prints what the add-ons showed since the last call: chat, titles, notifications, screens. */
  private static final class Output {

    private int messages;
    private int titles;
    private int notifications;
    private Object screen;

    void print() {
      Minecraft minecraft = Laby.labyAPI().minecraft();
      List<String> chat = minecraft.chatExecutor().messages();
      for (; this.messages < chat.size(); this.messages++) {
        System.out.println("[chat] " + chat.get(this.messages));
      }
      List<Title> shown = minecraft.chatExecutor().titles();
      for (; this.titles < shown.size(); this.titles++) {
        Title title = shown.get(this.titles);
        System.out.println("[title] " + plain(title.title()) + " / " + plain(title.subTitle()));
      }
      List<Notification> pushed = Laby.labyAPI().notificationController().getPushed();
      for (; this.notifications < pushed.size(); this.notifications++) {
        Notification notification = pushed.get(this.notifications);
        System.out.println("[notification] " + plain(notification.title()) + ": "
            + plain(notification.text()));
      }
      Object current = minecraft.minecraftWindow().currentLabyScreen();
      if (current != this.screen) {
        this.screen = current;
        System.out.println("[screen] " + (current == null ? "none" : current.getClass().getSimpleName()));
        if (current instanceof Activity activity && activity.document() != null) {
          texts(activity.document());
        }
      }
    }

    private static void texts(Widget widget) {
      if (widget instanceof ComponentWidget text) {
        System.out.println("[screen]   " + text.component().plainText());
      }
      if (widget instanceof AbstractWidget<?> parent) {
        for (Widget child : parent.getChildren()) {
          texts(child);
        }
      }
    }

    private static String plain(Component component) {
      return component == null ? "" : component.plainText();
    }
  }

  public static String runningVersion() {
    return System.getProperty(VERSION_PROPERTY, "1.19.4");
  }

  /** The package segment of the running version: 1.19.4 gives v1_19_4. */
  public static String versionPackage() {
    return "v" + runningVersion().replace('.', '_');
  }

  public static Path runDirectory() {
    return Path.of(System.getProperty(RUN_DIR_PROPERTY, "run"));
  }

  public static synchronized List<LoadedAddon> start() {
    ADDONS.clear();
    configStore = new ConfigStore(runDirectory().resolve("configs"));
    ThreadSafe.setRenderThread(Thread.currentThread());
    System.out.println("[start] game version " + runningVersion());
    startMixin();
    signIn();
    Laby.labyAPI().minecraft().setGameMode(
        GameMode.valueOf(System.getProperty(GAME_MODE_PROPERTY, "survival").toUpperCase(Locale.ROOT)));
    List<String> disabled = List.of(System.getProperty(DISABLED_PROPERTY, "").split(","));
    for (URL manifest : resources(MANIFEST)) {
      JsonObject json = JsonParser.parseString(read(manifest)).getAsJsonObject();
      String namespace = json.get("namespace").getAsString();
      if (disabled.contains(namespace) || json.has("gameVersions") && !json.getAsJsonArray("gameVersions")
          .contains(new JsonPrimitive(runningVersion()))) {
        continue;
      }
      URL root = parent(manifest);
      ADDONS.put(namespace, new LoadedAddon(namespace, json, root));
    }
    runEntrypoints(AddonEntryPoint.Point.INITIALIZATION);
    for (LoadedAddon addon : ADDONS.values()) {
      addon.setReferenceStorage(loadReferenceStorage(addon));
      registerStyleAccessors(addon);
      System.out.println("[start] add-on " + addon.namespace() + ", reference storage "
          + (addon.referenceStorage() == null ? "none" : addon.referenceStorage().getClass().getName()));
    }
    for (LoadedAddon addon : ADDONS.values()) {
      enable(addon);
    }
    runEntrypoints(AddonEntryPoint.Point.LATE_INITIALIZATION);
    return List.copyOf(ADDONS.values());
  }

  /**
   * Runs the entry points that the manifests list ("entrypoints": class names), lower priority
   * first, with the running game version; those of the given point only (late ones after enabling).
   */
  private static void runEntrypoints(AddonEntryPoint.Point point) {
    Map<Class<?>, LoadedAddon> types = new LinkedHashMap<>();
    try {
      for (LoadedAddon addon : ADDONS.values()) {
        if (addon.manifest().has("entrypoints")) {
          for (JsonElement name : addon.manifest().getAsJsonArray("entrypoints")) {
            Class<?> type = Class.forName(name.getAsString());
            AddonEntryPoint annotation = type.getAnnotation(AddonEntryPoint.class);
            if ((annotation == null ? AddonEntryPoint.Point.INITIALIZATION : annotation.value()) == point) {
              types.put(type, addon);
            }
          }
        }
      }
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not run an entry point", exception);
    }
    List<Class<?>> sorted = new ArrayList<>(types.keySet());
    sorted.sort(Comparator.comparingInt(type -> type.isAnnotationPresent(AddonEntryPoint.class)
        ? type.getAnnotation(AddonEntryPoint.class).priority() : 1000));
    for (Class<?> type : sorted) {
      try {
        Entrypoint entrypoint = (Entrypoint) type.getDeclaredConstructor().newInstance();
        entrypoint.initialize(new SemanticVersion(runningVersion()));
      } catch (ReflectiveOperationException | RuntimeException exception) {
        System.out.println("[start] entry point " + type.getName() + " of " + types.get(type).namespace()
            + " failed: " + exception);
        types.get(type).setError(exception.getCause() == null ? exception : exception.getCause());
      }
    }
  }

  /**
   * The host client's signed-in session: the name from a setting, the offline id made from it; the
   * host's name service knows the signed-in account.
   */
  private static void signIn() {
    String name = System.getProperty(SESSION_PROPERTY, "Player");
    UUID id = offlineId(name);
    Laby.labyAPI().setAccount(name, id);
    Laby.references().labyNetController().register(name, id);
    Laby.labyAPI().minecraft().sessionAccessor().setSession(new Session(name, id, true));
  }

  /** The host's Mixin environment with its active transformer, running before any add-on loads. */
  private static void startMixin() {
    if (!mixinStarted) {
      MixinBootstrap.init();
      new Proxy();
      mixinStarted = true;
    }
  }

  private static void enable(LoadedAddon addon) {
    String mainClass = addon.mainClass();
    if (mainClass == null) {
      return;
    }
    try {
      Object instance = Class.forName(mainClass).getDeclaredConstructor().newInstance();
      addon.setInstance(instance);
      if (instance instanceof LabyAddon<?> labyAddon) {
        Laby.labyAPI().eventBus().registerListener(instance);
        labyAddon.initialize(addon);
      }
      System.out.println("[start] enabled " + addon.namespace() + " (" + mainClass + ")");
      Laby.fireEvent(new AddonPostEnableEvent(instance));
    } catch (ReflectiveOperationException | RuntimeException exception) {
      System.out.println("[start] could not enable " + addon.namespace() + ": " + exception);
      Throwable cause = exception.getCause() == null ? exception : exception.getCause();
      addon.setError(cause);
    }
  }

  public static void tick() {
    ThreadSafe.runTasks();
    Laby.fireEvent(new GameTickEvent(Phase.PRE));
    Laby.fireEvent(new GameTickEvent(Phase.POST));
  }

  /**
   * One frame: the frame hooks begin, the screen render event (PRE), the active overlays are
   * drawn, the screen render event (POST), the frame hooks end.
   */
  public static void renderFrame() {
    LabyAPI api = Laby.labyAPI();
    Stack stack = new Stack();
    List<FrameContext> contexts = api.gfxRenderPipeline().frameContextRegistry().contexts();
    contexts.forEach(FrameContext::beginFrame);
    Laby.fireEvent(new ScreenRenderEvent(stack, Phase.PRE, 0));
    api.screenOverlayHandler().render(new ScreenContext(stack));
    Laby.fireEvent(new ScreenRenderEvent(stack, Phase.POST, 0));
    contexts.forEach(FrameContext::endFrame);
  }

  public static void shutdown() {
    for (LoadedAddon addon : ADDONS.values()) {
      if (addon.instance() instanceof LabyAddon<?> labyAddon && labyAddon.configuration() != null) {
        configStore.save(addon.namespace(), labyAddon.configuration());
      }
    }
  }

  public static LoadedAddon addon(String namespace) {
    return ADDONS.get(namespace);
  }

  public static ConfigStore configStore() {
    return configStore;
  }

  public static Map<String, Object> settingCategories() {
    return SETTING_CATEGORIES;
  }

  public static String namespaceOf(Class<?> type) {
    for (LoadedAddon addon : ADDONS.values()) {
      String base = addon.basePackage();
      if (!base.isEmpty() && type.getName().startsWith(base + ".")) {
        return addon.namespace();
      }
    }
    return null;
  }

  /**
   * Reads the add-on's services file for reference storages: the version-specific one whose
   * package names the running version wins over the default one.
   */
  private static ReferenceStorageAccessor loadReferenceStorage(LoadedAddon addon) {
    Class<?> chosen = null;
    String services = "META-INF/services/" + ReferenceStorageAccessor.class.getName();
    for (String className : read(addon.root(), services).split("\\R")) {
      className = className.strip();
      if (className.isEmpty() || className.startsWith("#")) {
        continue;
      }
      Class<?> type;
      try {
        type = Class.forName(className);
      } catch (ClassNotFoundException | LinkageError exception) {
        continue; // another game version's storage, not on this class path
      }
      AutoService service = type.getAnnotation(AutoService.class);
      boolean versionSpecific = service != null && service.versionSpecific();
      if (versionSpecific && type.getPackageName().contains("." + versionPackage() + ".")) {
        chosen = type;
      } else if (!versionSpecific && chosen == null) {
        chosen = type;
      }
    }
    try {
      return chosen == null ? null
          : (ReferenceStorageAccessor) chosen.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException(exception);
    }
  }

  /** Registers the add-on's generated style accessors: Core&lt;Namespace&gt;DirectPropertyValueAccessorRegisterBulk. */
  private static void registerStyleAccessors(LoadedAddon addon) {
    String namespace = addon.namespace();
    String name = "net.draravo.autogen.core.lss.Core" + Character.toUpperCase(namespace.charAt(0))
        + namespace.substring(1) + "DirectPropertyValueAccessorRegisterBulk";
    try {
      StyleSheetRegistry.register((DirectPropertyValueAccessorRegisterBulk)
          Class.forName(name).getDeclaredConstructor().newInstance());
    } catch (ClassNotFoundException exception) {
      // the add-on has no generated style accessors
    } catch (ReflectiveOperationException exception) {
      throw new IllegalStateException(exception);
    }
  }

  private static List<URL> resources(String name) {
    try {
      Enumeration<URL> urls = HostStart.class.getClassLoader().getResources(name);
      return new ArrayList<>(Collections.list(urls));
    } catch (IOException exception) {
      throw new IllegalStateException(exception);
    }
  }

  private static URL parent(URL manifest) {
    String url = manifest.toString();
    try {
      return new URL(url.substring(0, url.length() - MANIFEST.length()));
    } catch (IOException exception) {
      throw new IllegalStateException(exception);
    }
  }

  private static String read(URL root, String path) {
    try {
      return read(new URL(root, path));
    } catch (IOException | IllegalStateException exception) {
      return "";
    }
  }

  private static String read(URL url) {
    try (InputStream stream = url.openStream()) {
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException exception) {
      throw new IllegalStateException(exception);
    }
  }
}
