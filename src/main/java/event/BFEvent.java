/*
 * Marks a listener method for EventHandler; runtime retention lets reflection find it.
 */
package event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface BFEvent {
	public String value();
}
