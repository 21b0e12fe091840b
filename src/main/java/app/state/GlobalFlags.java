/*
 * Holds a process-wide count and on/off switch in static fields.
 */
package app.state;

public class GlobalFlags {
    public static int count;
    public static boolean enabled;
}
