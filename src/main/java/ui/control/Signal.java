/*
 * BaseEvent subtype that SignalHandler receives as its typed argument.
 */
package ui.control;

public class Signal
                   extends
                    BaseEvent
{
}
