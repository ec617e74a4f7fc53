package oracle.bali.inspector.multi;

/**
 * The selected items, each a PropertyModel, whose properties a
 * MultiObjectModel merges. The library's caller implements it.
 */
public interface SelectionModel
{
  public void addSelectionListener(SelectionListener listener);

  public void removeSelectionListener(SelectionListener listener);

  public int getSelectedItemCount();

  /**
   * index runs from 0 to getSelectedItemCount() - 1.
   */
  public Object getSelectedItem(int index);
}
