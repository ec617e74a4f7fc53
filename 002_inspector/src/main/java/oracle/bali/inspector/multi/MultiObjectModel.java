package oracle.bali.inspector.multi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.PropertyModelListener;
import oracle.bali.inspector.PropertyModelUpdateEvent;

/**
 * Merges the property values for a set of separate objects to determine
 * whether the property values are the same for every object. Conflicting
 * values are recorded so that they can be reported through
 * isDataConflicting. It also determines what attributes are common across
 * all of the objects and acts as a wrapper in front of the PropertyModels
 * of the selection so that it can be used as a normal inspector model.
 */ 
public class MultiObjectModel
  extends PropertyModel
{
  private static final Object _UNINITIALIZED_VALUE = new Object();
  
  private static final String _KEY_MULTIPLE = "MULTIPLE";
  
  private SelectionModel _selectionModel;
  private BitSet _commonProperties;
  
  public MultiObjectModel()
  {
    _clearColumnData();
    _listener = new SelectionListenerImpl();
  }
  

  public Object[] getColumnMapping()
  {
    return _columnIDs;
  }
  
  /**
   * Set the SelectionModel to use in retrieving values from in order to
   * merge them.
   */
  public void setSelectionModel(SelectionModel newSelectionModel)
  {
    if (_selectionModel == newSelectionModel)
      return;

    if (_selectionModel != null)
    {
      _selectionModel.removeSelectionListener(_listener);
      _listener.__updateModelListeners(_selectionModel, false);
    }
      
    _selectionModel = newSelectionModel;
    
    if (newSelectionModel != null)
    {
      newSelectionModel.addSelectionListener(_listener);
      _listener.__updateModelListeners(newSelectionModel, true);
    }

    _updateProperties();
  }

  /**
   * Return the set SelectionModel.
   * @see #setSelectionModel(SelectionModel)
   */
  public SelectionModel getSelectionModel()
  {
    return _selectionModel;
  }

  public String getTargetDisplayName()
  {
    if (_selectionModel == null)
      return null;

    int numTargets = _selectionModel.getSelectedItemCount();
    
    if (numTargets == 0)
      return null;
      
    if (numTargets == 1)
      return _primaryModel.getTargetDisplayName();
    
    return _getTranslatedString(_KEY_MULTIPLE);
  }

  public void setLocale(Locale locale)
  {
    super.setLocale(locale);
    
    if (_selectionModel == null)
      return;

    int numTargets = _selectionModel.getSelectedItemCount();
    for (int i = 0; i < numTargets; i++)
    {
      PropertyModel targetModel =
        (PropertyModel) _selectionModel.getSelectedItem(i);
      targetModel.setLocale(locale);
    }
  
    if (numTargets <= 1)
      return;
    
    // With multiple targets the display name is our own translated
    // string, so listeners have to be told about the new locale's text.
    firePropertyChanged(
      PROPERTY_DISPLAY_NAME,
      null, 
      _getTranslatedString(_KEY_MULTIPLE));
  }

  public int getRowCount()
  {
    return _properties.size();
  }

  /**
   * Determines whether or not the data for the specified cell is in conflict.
   * The cell is in conflict if it or any matching cell in its selection
   * model is in conflict.
   */
  public boolean isDataConflicting(int columnIndex, int rowIndex)
  {
    // Compute the merged value so that the conflict flags are up to date.
    _getValue(columnIndex, rowIndex);
    
    // See whether we know about a conflict at this point of the merged data.
    int bit = columnIndex + getColumnCount() * rowIndex;
    boolean conflicting = _getConflictFlags().get(bit);
    if (conflicting)
      return true;
 
    // See whether any of the child PropertyModels has a conflict
    SelectionModel model = getSelectionModel();
    if (model == null)
      return false;
    
    int modelCount = model.getSelectedItemCount();
    for (int i = 0; i < modelCount; i++)
    {
      PropertyModel child = (PropertyModel) model.getSelectedItem(i);

      // Child row counts can be smaller than the merged row count, because properties present only
      // in other models are appended after the primary's rows.
      if (rowIndex >= child.getRowCount())
        continue;
        
      if (child.isDataConflicting(columnIndex, rowIndex))
        return true;
    }
    
    return false;
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    return _getValue(columnIndex, rowIndex);
  }

  /**
   * Set the specified cell's value with the given data by setting the value
   * in each of the objects at the matching cells.
   * 
   * @throws IllegalArgumentException if the {@link #setPropertyByID} method of
   *                         any item in the selection model throws an exception.
   */
  @Override
  public void setValueAt(Object data, int rowIndex, int columnIndex)
  {
    if (_selectionModel == null)
      return;
    
    // The conflict bit is cleared before writing because every selected model receives the same
    // value, so the cell can no longer disagree.
    _getConflictFlags().clear(columnIndex + getColumnCount() * rowIndex);
    
    Object propertyID = _properties.elementAt(rowIndex);
    int numModels = _selectionModel.getSelectedItemCount();
    
    for (int i = 0; i < numModels; i++)
    {
      PropertyModel current =
        (PropertyModel) _selectionModel.getSelectedItem(i);

      // ThreadDeath is passed through; anything else is reported as an
      // IllegalArgumentException.
      try
    {
      // Each model is written through its own column index from _columnMap; the union column index
      // is not valid for a model directly.
      current.setPropertyByID(_columnMap[i][columnIndex], propertyID, data);
        
      // Invalidation runs after each successful write, so models written before a failing one
      // already show their new values.
      invalidateValueData();
      }
     catch (ThreadDeath td)
      {
        throw td;
      }
      catch (Throwable t)
    {
      throwIllegalArgumentException(t, 
        getPropertyDisplayName(rowIndex, getLocale()), data);
      }
    }

    // The write can make a child fire a structure change that rebuilds _properties, so the row may
    // no longer exist here.
    if (rowIndex < getRowCount())
      _invalidateCell(columnIndex, rowIndex);
  }

 /**
  * Overridden to avoid going through the property rows.
  */
  @Override
  public Object getPropertyByID(int columnIndex, Object propertyID)
  {
    int rowIndex = _getRowIndex(propertyID);
    
    if (rowIndex == -1)
    {
      // Unknown property ID.
      return DOES_NOT_EXIST;
    }
    
    return getValueAt(rowIndex, columnIndex);
  }
  
 /**
  * Overridden to avoid going through the property rows.
  */
  @Override
  public void setPropertyByID(int columnIndex, Object propertyID, Object data)
    throws Exception
  {
    int rowIndex = _getRowIndex(propertyID);
    
    if (rowIndex == -1)
    {
      // Unknown property ID; nothing to set.
      return;
    }

    setValueAt(data, rowIndex, columnIndex);
  }
  
 /**
  * Overridden to avoid going through the property rows.
  */
  @Override
  public Enumeration getPropertyIDs()
  {
    // The property IDs are stored locally.
    return _properties.elements();
  }

  /**
   * Refresh the data for all of the items.
   */
  @Override
  public void invalidateValueData()
  {
    _invalidateColumn(COLUMN_VALUE);
    
    SelectionModel model = getSelectionModel();
    
    if (model == null)
      return;
    
    int modelCount = model.getSelectedItemCount();

    for (int i = 0; i < modelCount; i++)
    {
      PropertyModel child = (PropertyModel) model.getSelectedItem(i);
      child.invalidateValueData();
    }
  }

  @Override
  public boolean isPropertyCommon(int rowIndex)
  {
    // A row outside the primary-property range has no bit in _commonProperties and so reads as not
    // common.
    if (_commonProperties != null && !_commonProperties.get(rowIndex))
      return false;

    SelectionModel model = getSelectionModel();

    if (model == null)
      return true;

    int modelCount = model.getSelectedItemCount();

    for (int i = 0; i < modelCount; i++)
    {
      PropertyModel child = (PropertyModel) model.getSelectedItem(i);
      
      if (!child.isPropertyCommon(rowIndex))
        return false;
    }

    return true;
  }

  /**
   * Cleans up any data associated with the model, disposes each selected
   * model and detaches from the selection model.
   */
  public void dispose()
  {
    super.dispose();
    
    SelectionModel model = getSelectionModel();

    if (model != null)
    {
      int modelCount = model.getSelectedItemCount();
      
      for (int i = 0; i < modelCount; i++)
      {
        PropertyModel child = (PropertyModel) model.getSelectedItem(i);
        child.dispose();
      }
    }

    setSelectionModel(null);
  }

  @Override
  public boolean isCellEditable(int row, int col)
  {
    if (_selectionModel == null)
      return false;
  
    boolean editable = false;
    int numTargets = _selectionModel.getSelectedItemCount();
    
    for (int i = 0; i < numTargets; i++)
    {
      PropertyModel targetModel =
        (PropertyModel) _selectionModel.getSelectedItem(i);
      // A cell is editable when at least one selected model allows it, not only when all do.
      editable |= targetModel.isCellEditable(row, col);
    }

    return editable;
  }

  @Override
  public boolean isSettable(Object oldValue, Object newValue)
  {
    if (_selectionModel == null)
      return false;
  
    boolean settable = false;
    int numTargets = _selectionModel.getSelectedItemCount();
    
    for (int i = 0; i < numTargets; i++)
    {
      PropertyModel targetModel =
        (PropertyModel) _selectionModel.getSelectedItem(i);
      settable |= targetModel.isSettable(oldValue, newValue);
    }

    return settable;
  }

  @Override
  public void startRead()
  {
    super.startRead();
    
    if (_selectionModel == null)
      return;

    int numTargets = _selectionModel.getSelectedItemCount();

    for (int i = 0; i < numTargets; i++)
    {
      PropertyModel targetModel =
        (PropertyModel)_selectionModel.getSelectedItem(i);
      
      targetModel.startRead();
    }
  }

  @Override
  public Object getMatchingId(Object id)
  {
    SelectionModel selectionModel = getSelectionModel();
    // With no selection model nothing matches.
    if (selectionModel == null)
      return null;
    
    for (int i = 0; i < selectionModel.getSelectedItemCount(); i++)
    {
      PropertyModel model = (PropertyModel) selectionModel.getSelectedItem(i);
      Object realId = model.getMatchingId(id);
      if (realId != null)
        return realId;
    }
    return null;
  }
  
  @Override
  public boolean isMatchingPropertyID(Object id, int rowIndex)
  {
    SelectionModel selectionModel = getSelectionModel();
    if (selectionModel == null)
      return false;

    Object propertyId = _properties.elementAt(rowIndex);
    for (int i = 0; i < selectionModel.getSelectedItemCount(); i++)
    {
      PropertyModel propertyModel =
        (PropertyModel) selectionModel.getSelectedItem(i);
      int realRowIndex = propertyModel.getPropertyIndex(propertyId);
      
      if (realRowIndex < 0)
        continue;

      if (propertyModel.isMatchingPropertyID(id, realRowIndex))
        return true;
    }

    // Falls back to comparing the merged row's own ID when no selected model claims a match.
    return id.equals(propertyId);
  }
  
  @Override
  public void stopRead()
  {
    super.stopRead();
    
    if (_selectionModel == null)
      return;

    int numTargets = _selectionModel.getSelectedItemCount();

    for (int i = 0; i < numTargets; i++)
    {
      PropertyModel targetModel =
        (PropertyModel) _selectionModel.getSelectedItem(i);
      targetModel.stopRead();
    }
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // Non-public APIs below

  private String _getTranslatedString(String key)
  {
    ResourceBundle bundle =
      ResourceBundle.getBundle(
        "oracle.bali.inspector.resource.InspectorBundle", getLocale());

    return bundle.getString(key);
  }

  /**
   * Invalidate the cached value data in the specified column. Fires a
   * TableChanged event to note that the specified column's data is stale.
   */
  private void _invalidateColumn(Object columnID)
  {
    _invalidateColumn(getColumnIndex(columnID));
  }
  
  private void _invalidateColumn(int columnIndex)
  {
    if (columnIndex == NONEXISTENT_COLUMN)
      return;
      
    Object[][] mergedValues = _mergedValues;
    int numRows = getRowCount(); 
    
    if (mergedValues != null)
    {
      // _mergedValues is indexed [column][row], so the column index is the first subscript.
      for (int y = 0; y < numRows; y++)
        mergedValues[columnIndex][y] = _UNINITIALIZED_VALUE;
    }

    // With zero rows the last row is -1, giving an event range of 0 to -1.
    TableModelEvent event =
      new TableModelEvent(this, 0, numRows - 1, columnIndex);

    fireTableChanged(event);
    
    // The display value is derived from the value, so its cached entries are dropped with it; the
    // recursion ends because the display column is not the value column.
    if (columnIndex == _valueColumnIndex)
    {
      // The display value depends on the value, so invalidate it as well.
      if (_displayValueColumnIndex != NONEXISTENT_COLUMN)
        _invalidateColumn(_displayValueColumnIndex);
    }
  }
  
  private void _invalidateRow(int rowIndex)
  {
    if (rowIndex == -1)
      return;
    
    Object[][] mergedValues = _mergedValues;
    
    if (mergedValues == null)
      return;
    
    int numColumns = getColumnCount();

    for (int x = 0; x < numColumns; x++)
      mergedValues[x][rowIndex] = _UNINITIALIZED_VALUE;
    
    fireTableRowsUpdated(rowIndex, rowIndex);      
  }

  /**
   * Invalidate the cached value data in the specified cell and fire a
   * tableChanged update for the cell.
   */
  private void _invalidateCell(int columnIndex, int rowIndex)
  {
    if (columnIndex == NONEXISTENT_COLUMN || rowIndex == -1)
      return;

    // First, flush the cached value data for the specified cell.
    if (_mergedValues != null)
      _mergedValues[columnIndex][rowIndex] = _UNINITIALIZED_VALUE;

    // Second, we'll fire the update message if the row exists.
    if (rowIndex < getRowCount())
      fireTableCellUpdated(rowIndex, columnIndex);
    
    if (columnIndex == _valueColumnIndex)
    {
      // The display value depends on the value, so invalidate it as well.
      if (_displayValueColumnIndex != NONEXISTENT_COLUMN)
        _invalidateCell(_displayValueColumnIndex, rowIndex);
    }
  }


  /**
   * Gets the conflict flags object, creating it first if it hasn't yet been
   * created.
   */
  private BitSet _getConflictFlags()
  {
    // Sized from the current column and row counts; it is reset to null in _updateProperties so it
    // gets resized after the rows change.
    if (_conflictFlags == null)
      _conflictFlags = new BitSet(getColumnCount() * getRowCount());

    return _conflictFlags;
  }

  /**
   * Returns the merged value of the specified cell, computing and caching
   * it from the selected models if needed.
   */
    private Object _getValue(int columnIndex, int rowIndex)
  {
      // The cache is built lazily on first read and discarded whenever the property set changes.
      Object[][] mergedValues = _mergedValues;

      if (mergedValues == null)
      {
        int numColumns = getColumnCount();
        int numRows = getRowCount();
        
      mergedValues =
          new Object[numColumns][numRows];

      for (int i = 0; i < numRows; i++)
        for (int j = 0; j < numColumns; j++)
          mergedValues[j][i] = _UNINITIALIZED_VALUE;

        _mergedValues = mergedValues;
      }
      
    Object value = _mergedValues[columnIndex][rowIndex];
    
    // Cached values are used except for the validation issues column,
    // which is always recomputed.
    if (columnIndex != getColumnIndex(COLUMN_VALIDATION_ISSUES) &&
        value != _UNINITIALIZED_VALUE)
    {
      return value;
    }
    
    // With no selection model only the primary model is read.
    int numModels =
      _selectionModel != null ?
        _selectionModel.getSelectedItemCount() :
        0;

        Object propertyID = _properties.elementAt(rowIndex);
    // The first selected model seeds the merge; _columnMap[0] maps the union column index to that
    // model's own column, and -1 means the model lacks the column.
    value = _primaryModel.getPropertyByID(_columnMap[0][columnIndex], propertyID);

    for (int i = 1; i < numModels; i++)
    {
            PropertyModel current =
              (PropertyModel) _selectionModel.getSelectedItem(i);

      Object newValue = current.getPropertyByID(_columnMap[i][columnIndex], propertyID);
      
      // Values are compared by reference first, so identical instances skip equals; a null from
      // one model against a non-null from another counts as a conflict only when the later value
      // is null or unequal.
      if (newValue != value)
      {
        // If there isn't already a value, take the newest one
        if (value == DOES_NOT_EXIST)
        {
          value = newValue;
        }
        else
        {
          // No match...have a conflict; 
          // but if the conflict is just the DOES_NOT_EXIST status, 
          // then ignore it
          if (newValue != DOES_NOT_EXIST &&
              (newValue == null || !newValue.equals(value)))
          {
            _getConflictFlags().set(
              columnIndex + getColumnCount() * rowIndex);
            // Once we have a conflict, stop looking; the value found so far
            // is kept.
            break;
      }
    }
    }
    }

    // The merged value is cached even when a conflict stopped the loop early, so later reads
    // return the value found before the conflict until the cell is invalidated.
    _mergedValues[columnIndex][rowIndex] = value;

    return value;
  }
  
  private boolean _updateColumnMap()
  {
    // Returns true when the column set changed, so callers know cached column indices are stale.
    int numOldColumns = _columnIDs.length;
    int numModels =
      _selectionModel != null ? _selectionModel.getSelectedItemCount() : 0;

    if (numModels > 0)
    {
      PropertyModel primary =
        (PropertyModel) _selectionModel.getSelectedItem(0);
      Object[] primaryColumnIDs = primary.getColumnMapping();
      int numPrimaryColumns = primaryColumnIDs.length;
      // Primary columns stay first and in their order; other models' new columns are appended in
      // the order first seen, with duplicates found by equals.
      List<Object> columnVector = new ArrayList<Object>(numModels);
      
      // First, initialize the vector with the primary model's columns.
      for (int i = 0; i < numPrimaryColumns; i++)
      {
        columnVector.add(primaryColumnIDs[i]);
      }

      // Then, add any non-repeats from other models
      for (int i = 1; i < numModels; i++)
      {
        PropertyModel currModel =
          (PropertyModel) _selectionModel.getSelectedItem(i);

        Object[] currColumnIDs = currModel.getColumnMapping();
        int numColumns = currColumnIDs.length;

        for (int j = 0; j < numColumns; j++)
        {
          Object currColumnID = currColumnIDs[j];
          if (columnVector.indexOf(currColumnID) == -1)
            columnVector.add(currColumnID);
        }
      }


      boolean columnsChanged = true;

      // Determine whether the common columns are actually different.
      int numNewColumns = columnVector.size();

      boolean numColumnsChanged = numOldColumns != numNewColumns;
      Object[] newColumnIDs;

      // When the count is unchanged the existing array is reused and overwritten in place.
      if (!numColumnsChanged)
      {
        newColumnIDs = _columnIDs;
        int i;

        for (i = 0; i < numOldColumns; i++)
        {
          // A mismatch at any position marks the column set as changed even if only the order
          // differs.
          if (!_columnIDs[i].equals(columnVector.get(i)))
          {
            // Prevent any confusion over whether the IDS match.
            _columnIDs = null;
            
            break;
          }
        }        

        // So, if we looped all the way around, then we have the same columns.
        columnsChanged = (i != numOldColumns);
      }
      else
        newColumnIDs = new Object[numNewColumns];

      columnVector.toArray(newColumnIDs);
      _columnIDs = newColumnIDs;

      // Inner arrays are reused only when both the model count and the column count are unchanged;
      // otherwise they are reallocated.
      int    numOldModels = _columnMap.length;
      int[][] newColumnMap;
      
      if (numOldModels == numModels)
      {
        newColumnMap = _columnMap;
      }
      else
        newColumnMap = new int[numModels][];

      for (int i = 0; i < numModels; i++)
      {
        int[] currColumnMap;

        if (numColumnsChanged || i >= numOldModels)
        {
          // The old array can't be reused, so make a new one.
          currColumnMap = new int[numNewColumns];
        }
        else
          currColumnMap = _columnMap[i];

        PropertyModel currModel =
          (PropertyModel) _selectionModel.getSelectedItem(i);

        Object[] currColumnIDs = currModel.getColumnMapping();
        int currNumColumns = currColumnIDs.length;
        
        for (int j = 0; j < numNewColumns; j++)
        {
          Object currColumnID = newColumnIDs[j];
          int k = 0;

          for (; k < currNumColumns; k++)
          {
            // Matched by equals, as the union of the columns above is built.
            if (currColumnID.equals(currColumnIDs[k]))
              break;
          }

          currColumnMap[j] = k < currNumColumns ? k : NONEXISTENT_COLUMN;
        }

        newColumnMap[i] = currColumnMap;
      }

      _columnMap = newColumnMap;
      
      if (columnsChanged)
        _updateCachedIndices();
      
      return columnsChanged;
    }
    else
    {
      _clearColumnData();
      
      // With no models the column set changed only if columns existed before.
      return numOldColumns != 0;
    }
  }
  
  /**
   * Returns the property index for the property ID.
   * If the index is not found, returns -1.
   */
  private int _getRowIndex(Object propertyID)
  {
    return _properties.indexOf(propertyID);
  }
  
  /**
   * Synchronize the _properties list and the table model. This
   * operation merges the sets of properties for the specified
   * selected items.
   */
  private synchronized void _updateProperties()
  {
    // Flush out each of the column value caches.
    _mergedValues = null;
    // Both caches are dropped because row indices and counts are about to change, which would
    // misplace cached cells and flag bits.
    _conflictFlags = null;

    // Stays null if nothing is selected, which isPropertyCommon treats as every row being common.
    _commonProperties = null;

    PropertyModel newPrimary = null;
    Vector<Object> properties = new Vector<Object>();
    PropertyModel oldPrimary = _primaryModel;
    
    // With no selection model there are no rows and no columns.
    int numModels =
      _selectionModel != null ? _selectionModel.getSelectedItemCount() : 0;

    if (numModels > 0)
    {      
      // For each of the possible properties of the table, we're going
      // to track whether every object contains that
      // property. The result is the merged set of properties.
      Map<?, ?>[] modelProperties = null;

      // Collect the property IDs of every non-primary model.
      if (numModels > 1)
      {
        modelProperties = new Map<?, ?>[numModels];
        
        // Index 0 is left null; the primary model's own properties are read separately below.
        for (int i = 1; i < numModels; i++)
        {
              PropertyModel currModel =
                (PropertyModel) _selectionModel.getSelectedItem(i);

          // Lock the property read.
          currModel.startRead();

          try
    {
            Enumeration ids = currModel.getPropertyIDs();
            modelProperties[i] = createIdMap(ids);
          }
          finally
    {
            currModel.stopRead();
    }
        }
      }
      
      // First pass: add the primary model's properties and mark those
      // common to all.
      newPrimary = 
              (PropertyModel) _selectionModel.getSelectedItem(0);

      int numPrimaryProperties = newPrimary.getRowCount();
      
      properties =
        new Vector<Object>(numPrimaryProperties);
      BitSet commonProperties = new BitSet(numPrimaryProperties);

      // "modelProperties[j]" holds the property IDs of the object
      // _selectionModel.getSelectedItem(j).  Every primary property is
      // removed from it, so that only the non-primary ones remain.

      newPrimary.startRead();

      try
      {
        for (int i = 0; i < numPrimaryProperties; i++)
        {
          boolean isCommon = true;

                Object currKey = newPrimary.getPropertyID(i);
          properties.addElement(currKey);

          for (int j = 1; j < numModels; j++)
          {
            // Removing the primary's IDs leaves only the properties the primary lacks in each map,
            // which the second pass appends.
            Object currObject = modelProperties[j].remove(currKey);
            // A property is common only when every non-primary model also has it; an ID mapped to
            // null would not count.
            isCommon &= (currObject != null);
          }

          if (isCommon)
          {
            commonProperties.set(i);
          }
        }        
      }
      finally
      {
        newPrimary.stopRead();
      }

      _commonProperties = commonProperties;

      // Second pass: add the properties the primary model doesn't have.
      for (int i = 1; i < numModels; i++)
      {
        // HashMap key order is not defined, so the order of the extra rows appended here is not
        // fixed.
        Set<?> keys = modelProperties[i].keySet();
        
        for (Iterator<?> enumeration = keys.iterator(); enumeration.hasNext(); )
        {
          Object currKey = enumeration.next();
          
          properties.addElement(currKey);
          
          // Also make sure to remove this thing from following hashtables
          // If it's already in this list to avoid repetition.
          for (int j = i + 1; j < numModels; j++)
            modelProperties[j].remove(currKey);
          }
        }
      }

    _properties = properties;
    _primaryModel = newPrimary;
    
    // The column map must be rebuilt before the structure events so listeners reading columns see
    // the new layout.
    _updateColumnMap();
    
    fireTableStructureChanged();
    fireTableDataChanged();      

    // The display name change is fired only when the primary model object itself changes.
    if (newPrimary != oldPrimary)
    {
      String oldValue = oldPrimary != null ?
        oldPrimary.getTargetDisplayName() : null;
        
      String newValue = newPrimary != null ?
        newPrimary.getTargetDisplayName() : null;
      
      firePropertyChanged(
        PROPERTY_DISPLAY_NAME, oldValue, newValue);
    }
  }

  private void _fireDisplayChange(String oldValue, String newValue)
  {
    // Only a single target's display name is shown directly.
    if (_selectionModel != null &&
        _selectionModel.getSelectedItemCount() == 1)
    {
      firePropertyChanged(PROPERTY_DISPLAY_NAME, oldValue, newValue);
    }
  }


  private class SelectionListenerImpl
    implements SelectionListener, TableModelListener, PropertyChangeListener,
               PropertyModelListener
  {

    /* ---------------------------------------------------------- PUBLIC API */

    public SelectionListenerImpl()
    {
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      if (PROPERTY_DISPLAY_NAME.equals(e.getPropertyName()))
        _fireDisplayChange(
          (String) e.getOldValue(), (String) e.getNewValue());
    }

    public void updatePropertyInspector(PropertyModelUpdateEvent event)
    {
      firePropertyModelUpdate(event);
    }

    /* ----------------------------------------------------- SELECTION MODEL */

    public void itemsAdded(SelectionEvent event)
    {
      _updateListeners(event, true);
      _updateProperties();
    }
  
    /**
     * Listeners are removed before removal while the items can still be read; properties are
     * rebuilt only after removal.
     */
    public void itemsRemoving(SelectionEvent event)
    {
      _updateListeners(event, false);
    }

    public void itemsRemoved(SelectionEvent event)
    {
      _updateProperties();
    }

    public void tableChanged(TableModelEvent e)
    {
      int type = e.getType();

      // Inserts, deletes and updates whose last row is Integer.MAX_VALUE, as sent for a full data
      // change, rebuild the merged property set; narrower updates only invalidate cells.
      if (type != TableModelEvent.UPDATE || e.getLastRow() == Integer.MAX_VALUE)
      {
        _updateProperties();
      }
      else
      {  
        if (e.getColumn() == TableModelEvent.ALL_COLUMNS)
          _invalidateRows(e);
        else
          _invalidateCells(e);
      }
    }

    private void _invalidateRows(TableModelEvent event)
    {
      // The header-row form of the event has no data rows to invalidate.
      if ( event.getFirstRow() == TableModelEvent.HEADER_ROW)
        return;
      
      int startIndex = event.getFirstRow();
      int endIndex = event.getLastRow();

      PropertyModel model = (PropertyModel) event.getSource();

      // Child row indices are converted through the property ID because a child's row order
      // differs from the merged order; IDs not found give -1, which _invalidateRow ignores.
      for (int i = startIndex; i <= endIndex; i++)
         _invalidateRow(_getRowIndex(model.getPropertyID(i)));
    }

    private void _invalidateCells(TableModelEvent event)
    {
      PropertyModel model = (PropertyModel) event.getSource();

      int columnIndex = event.getColumn();
      int startRowIndex = event.getFirstRow();
      int endRowIndex = event.getLastRow();
      
      Object[] columnMapping = model.getColumnMapping();

      model.startRead();
      
      try
      {
        for (int j = startRowIndex; j <= endRowIndex; j++)
        {
          int rowIndex = _getRowIndex(model.getPropertyID(j));
          // The child's column index is turned into the merged column by its column ID; an unknown
          // column gives -1, which _invalidateCell ignores.
          _invalidateCell(getColumnIndex(columnMapping[columnIndex]),
            rowIndex);
        }
      }
      finally
      {
        model.stopRead();
      }
    }

    void __updateModelListeners(SelectionModel model, boolean addListeners)
    {
      int count = model.getSelectedItemCount();

      for (int i = 0; i < count; i++)
      {
        PropertyModel currModel =
          (PropertyModel) model.getSelectedItem(i);

        if (addListeners)
          addListenersTo(currModel);
        else
          removeListenersFrom(currModel);
      }
    }

    private void _updateListeners(SelectionEvent event, boolean addListeners)
    {
      SelectionModel model = event.getSelectionModel();
      
      int startIndex = event.getStartIndex();
      // The end index is exclusive: start 2 with 3 items covers indices 2, 3 and 4.
      int endIndex = startIndex + event.getItemCount();

      for (int i = startIndex; i < endIndex; i++)
      {
        PropertyModel currModel =
          (PropertyModel) model.getSelectedItem(i);

        if (addListeners)
          addListenersTo(currModel);
        else
          removeListenersFrom(currModel);
      }
    }

    private void addListenersTo(PropertyModel model)
    {
      model.addTableModelListener(this);
      model.addPropertyChangeListener(this);
      // The added model is switched to this model's locale so its strings match those shown here.
      model.setLocale(getLocale());
      model.addPropertyModelListener(this);
    }

    private void removeListenersFrom(PropertyModel model)
    {
      model.removePropertyChangeListener(this);
      model.removeTableModelListener(this);
      model.removePropertyModelListener(this);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Private section
  // COLUMN MAPPING META DATA
  //
  // The union of the columns of all of the objects is stored in
  // _columnIDs. This is the total set of columns that is used.
  // _columnMap associates each selected model's columns with that set:
  //   _columnMap[i][j] = k;
  //
  // is read as "for the ith selected model, the jth column of the common
  // set is the kth column of that model" (-1 if the model lacks it).
  private transient Object[] _columnIDs;
  private transient int[][]  _columnMap;

  // One bit per cell (column + columnCount * row) marking conflicting
  // merged values.
  private transient BitSet _conflictFlags;
  
  private transient PropertyModel _primaryModel;
  private transient int _valueColumnIndex;
  private transient int _displayValueColumnIndex;
  
  private transient SelectionListenerImpl _listener;
  
  private transient Object[][] _mergedValues;
  
  private transient Vector<Object> _properties = new Vector<Object>();
  
  /**
   * Resets to no columns and no models; the cached indices are recomputed so they no longer point
   * at old columns.
   */
  private void _clearColumnData()
  {
      _columnIDs = new Object[0];
      _columnMap = new int[0][0];
      
      _updateCachedIndices();
  }
  
  private Map<Object, Object> createIdMap(Enumeration propertyIDs)
  {
    Map<Object, Object> idHashTable = new HashMap<Object, Object>();

    if (propertyIDs != null)
    {
      while (propertyIDs.hasMoreElements())
        {
          Object currPropertyID = propertyIDs.nextElement();
          // Only the key set matters; the stored value is just a non-null marker so that remove()
          // reports presence.
          idHashTable.put(currPropertyID, _UNINITIALIZED_VALUE);
        }
        }

    return idHashTable;
  }
  
  private void _updateCachedIndices()
  {
    _valueColumnIndex = getColumnIndex(COLUMN_VALUE);
    _displayValueColumnIndex = getColumnIndex(COLUMN_DISPLAY_VALUE);
  }
}
