package app;

/**
 * A row of a list control; ClickEvent carries the one that was clicked.
 */
public class ListItem
{
}
