/*
 * Root of all event types; its name is the simple class name.
 */
package event.classes;

public class BaseEvent {

	public BaseEvent() {

	}

	public String getEventName() {
		return getClass().getSimpleName();
	}
}
