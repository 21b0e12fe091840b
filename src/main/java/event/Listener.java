package event;

/**
 * Something an EventHost calls when an event it listens to is raised. args[0] is the sender and
 * args[1] the event.
 */
public interface Listener
{
   public abstract void invoke(Object... args);
}
