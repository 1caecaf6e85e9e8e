/*
 * Dispatches events to listener methods through reflection. Each registration rescans every
 * registered listener for public methods that carry @BFEvent and whose first parameter is a
 * BaseEvent subtype. The scan result replaces the map of methods by listener. fire() then invokes
 * each matching method whose parameter type accepts the event. Listeners are taken in HashMap
 * order, which is not fixed. A failure in one handler is printed and does not stop the others. The
 * single shared instance comes from getInstance().
 */
package event;

import event.classes.BaseEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventHandler implements EventListener {
	private List<EventListener> list = new ArrayList<EventListener>();
	private Map<EventListener, List<Method>> methods = new HashMap<EventListener, List<Method>>();

	private static final EventHandler instance = new EventHandler();

	/**
	 * Registering the same listener twice adds its methods twice, so each event then reaches them
	 * twice.
	 */
	public void registerEvent(EventListener listener) {
		list.add(listener);
		getEventMethods();
	}

	public static EventHandler getInstance() {
		return instance;
	}

	/**
	 * Every annotated method gets the events its parameter type takes.
	 */
	public void fire(BaseEvent event) {
		for (EventListener listener : methods.keySet()) {
			for (Method method : methods.get(listener)) {
				// For example, a method taking GameOpenedEvent skips a GamePlayerJoinEvent, while
				// a method taking BaseEvent receives every event.
				if (!method.getParameterTypes()[0].isInstance(event))
					continue;
				try {
					try {
						method.invoke(listener, event);
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Map<EventListener, List<Method>> getEventMethods() {
		Map<EventListener, List<Method>> map = new HashMap<EventListener, List<Method>>();
		for (EventListener li : list) {
			Class<? extends EventListener> cl = li.getClass();
			System.out.println("name " + cl.getName());
			// getMethods returns only public methods, inherited ones included, so non-public
			// annotated methods are never found.
			for (Method m : cl.getMethods()) {
				System.out.println("Method " + m.getName());
				System.out.println(m.getDeclaredAnnotations().length);
				if (m.getDeclaredAnnotation(BFEvent.class) != null) {
					if (m.getParameterTypes().length > 0 && BaseEvent.class.isAssignableFrom(m.getParameterTypes()[0])) {
						if(!map.keySet().contains(li))
							map.put(li, new ArrayList<>());
						map.get(li).add(m);
					} else {
						System.out.println("1");
					}
				} else {
					System.out.println("2");
				}
			}
		}
		methods = map;
		return map;
	}
}
