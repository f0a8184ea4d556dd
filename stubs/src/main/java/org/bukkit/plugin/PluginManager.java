// Stand-in for the Bukkit API: the listeners' @EventHandler methods, called by event type, and
// the registered permissions.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {

  private record Handler(Listener listener, Method method) {
  }

  private final List<Handler> handlers = new ArrayList<>();
  private final Map<String, Permission> permissions = new HashMap<>();

  public void registerEvents(Listener listener, Plugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
          && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
        handlers.add(new Handler(listener, method));
      }
    }
  }

  public void unregisterAll(Listener listener) {
    handlers.removeIf(handler -> handler.listener() == listener);
  }

  /**
   * Each handler that takes this event's type, in the order they were registered; one that is
   * unregistered on the way is not called. A handler's exception is reported, as a server does.
   */
  public void callEvent(Event event) {
    for (Handler handler : List.copyOf(handlers)) {
      Class<?> type = handler.method().getParameterTypes()[0];
      if (!handlers.contains(handler) || !type.isInstance(event)) continue;
      try {
        handler.method().invoke(handler.listener(), event);
      } catch (InvocationTargetException e) {
        e.getCause().printStackTrace(System.out);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** A name that is taken already is refused. */
  public void addPermission(Permission permission) {
    if (permissions.putIfAbsent(permission.getName(), permission) != null) {
      throw new IllegalArgumentException("Permission " + permission.getName() + " exists already");
    }
  }

  public Permission getPermission(String name) {
    return permissions.get(name);
  }
}
