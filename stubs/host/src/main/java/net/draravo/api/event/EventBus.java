// Stand-in for the host's event bus: listeners' @Subscribe methods are called by event type,
// lower priority first, in registration order within a priority.
package net.draravo.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

  private volatile List<Handler> handlers = new CopyOnWriteArrayList<>();

  public synchronized void registerListener(Object listener) {
    List<Handler> added = new ArrayList<>();
    for (Class<?> type = listener.getClass(); type != null && type != Object.class;
        type = type.getSuperclass()) {
      for (Method method : type.getDeclaredMethods()) {
        Subscribe subscribe = method.getAnnotation(Subscribe.class);
        if (subscribe == null || method.getParameterCount() != 1
            || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
          continue;
        }
        method.setAccessible(true);
        added.add(new Handler(listener, method, subscribe.value()));
      }
    }
    List<Handler> all = new ArrayList<>(this.handlers);
    all.addAll(added);
    all.sort(Comparator.comparingInt(Handler::priority));
    this.handlers = new CopyOnWriteArrayList<>(all); // one swap: a concurrent fire sees old or new
  }

  public synchronized void unregisterListener(Object listener) {
    this.handlers.removeIf(handler -> handler.listener() == listener);
  }

  public boolean isRegistered(Object listener) {
    return this.handlers.stream().anyMatch(handler -> handler.listener() == listener);
  }

  public <T extends Event> T fire(T event) {
    for (Handler handler : this.handlers) {
      if (handler.method().getParameterTypes()[0].isInstance(event)) {
        try {
          handler.method().invoke(handler.listener(), event);
        } catch (InvocationTargetException exception) {
          Throwable cause = exception.getCause();
          if (cause instanceof RuntimeException runtime) {
            throw runtime;
          }
          throw new IllegalStateException(cause);
        } catch (IllegalAccessException exception) {
          throw new IllegalStateException(exception);
        }
      }
    }
    return event;
  }

  private record Handler(Object listener, Method method, int priority) {
  }
}
