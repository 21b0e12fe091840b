/*
 * Empty marker type passed to NoArgHandler when an event carries no data.
 */
package ui.control;

public class NoArgEvent
{
}
