package app.actor;

/**
 * One place of the party: the role that stands in it, or null.
 */
public class ActorSlot {
	public Role role;
}
