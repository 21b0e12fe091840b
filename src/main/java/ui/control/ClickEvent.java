/*
 * Mutable click payload holding the clicked widget and a list item; ClickHandler receives it cast
 * from the second listener argument.
 */
package ui.control;

import app.ListItem;

public class ClickEvent
{
   private ListItem listItem;

   public void setClickedControl(Widget clickedControl)
   {
      this.clickedControl = clickedControl;
   }

   private Widget clickedControl;

   public Widget getClickedControl()
   {
      return clickedControl;
   }

   public ListItem getListItem()
   {
      return listItem;
   }

   public void setListItem(ListItem listItem)
   {
      this.listItem = listItem;
   }

}
