/*
 * Marker interface for objects whose @BFEvent methods EventHandler dispatches to.
 */
package event;

public interface EventListener {
}
