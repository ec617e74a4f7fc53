package oracle.bali.inspector.multi;

import java.util.EventObject;

/**
 * A run of items added to or removed from a SelectionModel, given by the
 * index of its first item and the number of items.
 */
public class SelectionEvent
  extends EventObject
{
  /**
   * ListSelection sends one event to both itemsRemoving and itemsRemoved, so startIndex counts
   * from the list before removal.
   */
  public SelectionEvent(SelectionModel source, int startIndex, int itemCount)
  {
    super(source);
    _startIndex = startIndex;
    _itemCount = itemCount;
  }

  public SelectionModel getSelectionModel()
  {
    return (SelectionModel) getSource();
  }

  public int getStartIndex()
  {
    return _startIndex;
  }

  public int getItemCount()
  {
    return _itemCount;
  }

  private final int _startIndex;
  private final int _itemCount;
}
