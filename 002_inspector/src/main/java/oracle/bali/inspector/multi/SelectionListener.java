package oracle.bali.inspector.multi;

import java.util.EventListener;

/**
 * Listens to the items that are added to or removed from a SelectionModel.
 */
public interface SelectionListener
  extends EventListener
{
  public void itemsAdded(SelectionEvent event);

  /**
   * Called before the items are removed, while they can still be read.
   */
  public void itemsRemoving(SelectionEvent event);

  /**
   * Gets the indices the items had; they no longer point at those items.
   */
  public void itemsRemoved(SelectionEvent event);
}
