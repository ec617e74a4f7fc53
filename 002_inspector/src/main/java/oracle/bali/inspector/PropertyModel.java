package oracle.bali.inspector;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * PropertyModel defines a set of columns per property.
 * This class serves as the superclass for property models in the Bali Inspector.
 * Each row is a property; the meaning of each column is given by the identifiers
 * returned from {@link #getColumnMapping()}.
 */
public abstract class PropertyModel extends AbstractTableModel {
    /**
     * The class of the value. This must return a valid java.lang.Class[].
     */
    public static final Object COLUMN_VALUE_CLASS = "Class";
    /**
     * The name of the property. This must return a valid java.lang.String[].
     */
    public static final Object COLUMN_NAME = "column_Name";
    /**
     * The display name of the property. This must return a valid java.lang.String[].
     */
    public static final Object COLUMN_DISPLAY_NAME = "Name";
    /**
     * The value of the property. This must return a valid java.lang.Object[].
     */
    public static final Object COLUMN_VALUE = "Value";
    /**
     * The display value of the property. This must return a valid java.lang.Object[].
     */
    public static final Object COLUMN_DISPLAY_VALUE = "Display Value";
    /**
     * The expert state of the property. This must return a valid java.lang.Boolean[].
     */
    public static final Object COLUMN_IS_EXPERT = "Expert";
    /**
     * The hidden state of the property. This must return a valid java.lang.Boolean[].
     */
    public static final Object COLUMN_IS_HIDDEN = "Hidden";
    /**
     * The description of the property. This must return a valid java.lang.String[].
     */
    public static final Object COLUMN_DESCRIPTION = "Description";
    /**
     * The readable state of the property. This must return a valid java.lang.Boolean[].
     */
    public static final Object COLUMN_IS_READABLE = "Readable";
    /**
     * The writable state of the property. This must return a valid java.lang.Boolean[].
     */
    public static final Object COLUMN_IS_WRITABLE = "Writable";
    /**
     * The PropertyEditor factory. This must return a valid PropertyEditorFactory[].
     */
    public static final Object COLUMN_EDITOR_FACTORY = "Editor Factory";
    /**
     * The PropertyEditor factory. This must return a valid PropertyEditorFactory2[].
     */
    public static final Object COLUMN_EDITOR_FACTORY_2 = "Editor Factory 2";
    /**
     * The property ID.
     */
    public static final Object COLUMN_ID = "ID";
    /**
     * The property group.
     */
    public static final Object COLUMN_GROUP = "Group";
    /**
     * The property category.
     */
    public static final Object COLUMN_CATEGORY = "Category";
    /**
     * The property level.
     */
    public static final Object COLUMN_LEVEL = "Level";
    /**
     * Does this property return a PropertyModel as its value.
     */
    public static final Object COLUMN_IS_DRILLABLE = "Drillable";
    /**
     * The property model for drilldown functionality.
     */
    public static final Object COLUMN_MODEL = "Model";
    /** Returned by getData and the ID lookups when the requested column
     * or property does not exist.
     */
    public static final Object DOES_NOT_EXIST = "";
    /**
     * Column index meaning that a column is not part of the column mapping.
     */
    public static final int NONEXISTENT_COLUMN = -1;

    public static final Object COLUMN_ICON = "Icon";
    /**
     * The tooltip of the icon, which will override the tooltip of the property
     */
    public static final Object COLUMN_ICON_TOOLTIP = "IconToolTip";
    /**
     * The property level actions, which is a list of ActionGroups.
     */
    public static final Object COLUMN_ACTIONS = "PropertyLevelActions";

    /** This must return a List of ValidationIssue objects (may be empty but not null)
     */
    public static final Object COLUMN_VALIDATION_ISSUES = "ValidationIssues";

    /** Mandatory flag must return a valid Boolean object (or null if mandatory flag doesn't make sense for this property)
     */
    public static final Object COLUMN_MANDATORY = "Mandatory";

    /**
     * Copy-on-write lets listeners be added or removed while firePropertyModelUpdate is iterating,
     * without a ConcurrentModificationException; each firing sees a snapshot.
     */
    private final List<PropertyModelListener> listeners = new CopyOnWriteArrayList<PropertyModelListener>();
    public static final String PROPERTY_DISPLAY_NAME = "targetDisplayName";
    private static final String _RESOURCE_BUNDLE =
        "oracle.bali.inspector.resource.InspectorBundle";
    private static final String _KEY_SHORT_ERROR =
        "SHORT_ERROR";
    private static final String _KEY_LONG_ERROR =
        "LONG_ERROR";

    private Locale _locale = Locale.getDefault();
    private transient PropertyChangeSupport _propertySupport;
    private String _categoryLayoutId;

    protected PropertyModel() {
    }

    /**
      * Register a PropertyModelListener, unless it is already registered.
      * @param l the PropertyModelListener which wants to listen to updates.
      */
     public void addPropertyModelListener(PropertyModelListener l) {
         // Duplicates are refused so a listener receives each update only once.
         if (listeners.contains(l)) {
             return;
         }
         listeners.add(l);
     }

     /**
      * Deregister a property model listener.
      * @param l the PropertyModelListener which wants to stop listening to updates.
      *
      */
     public void removePropertyModelListener(PropertyModelListener l) {
         if (!listeners.contains(l)) {
             return;
         }
         listeners.remove(l);
     }

     /**
      * Fire an Event to the model listener
      * @param event the event to fire.
      */
     protected void firePropertyModelUpdate(PropertyModelUpdateEvent event) {
         for (PropertyModelListener l : listeners) {
             // Null listeners can be registered and are skipped when firing.
             if (l != null) {
                 l.updatePropertyInspector(event);
             }
         }
     }

     /**
      * Scans rows in order and returns the property ID of the first row that isMatchingPropertyID
      * accepts; null when no row matches. The id must not be null under the base
      * isMatchingPropertyID, which calls id.equals.
      */
     public Object getMatchingId(Object id) {
         int rows = getRowCount();
         for (int row = 0; row < rows; row++) {
             if (isMatchingPropertyID(id, row)) return getPropertyID(row);
         }
         return null;
     }

    /**
     * Returns an array of column identifiers. The position of an identifier in
     * the array is the index of that column in this table.
     *
     * @return An Object[], representing the list of available columns
     */
    public abstract Object[] getColumnMapping();

    /**
     * Returns the target display name.
     *
     * @return the target display name of the Inspector.
     */
    public abstract String getTargetDisplayName();

    /**
     * Invalidates the underlying value data. What this does is up to the
     * specific implementation.
     */
    public abstract void invalidateValueData();

    public int getColumnIndex(Object columnID) {
        Object[] columnIDs = getColumnMapping();
        for (int i = 0; i < columnIDs.length; i++) {
            // columnID must not be null, since equals is called on it. The first matching
            // identifier wins if the mapping repeats one.
            if (columnID.equals(columnIDs[i])) {
                return i;
            }
        }
        return NONEXISTENT_COLUMN;
    }

    public boolean useUnion() {
        return false;
    }

    public boolean isDataConflicting(int columnIndex, int rowIndex) {
        return false;
    }

    public boolean isPropertyCommon(int rowIndex) {
        return true;
    }

    /**
     * returns the object data at a particular property/columnID.
     *
     * @param columnID The column identifier.
     * @param rowIndex The row index.
     * @return Object data if the column exists, otherwise PropertyModel.DOES_NOT_EXIST.
     */
    public Object getData(Object columnID, int rowIndex) {
        int columnIndex = getColumnIndex(columnID);
        if (columnIndex != NONEXISTENT_COLUMN)
            return getValueAt(rowIndex, columnIndex);
        // DOES_NOT_EXIST is returned only for a missing column; a present column whose cell is
        // null yields null, so callers can tell the two apart.
        return PropertyModel.DOES_NOT_EXIST;
    }

    /**
     * Use this to set the value of a property when and only when you have a
     * PropertyID.
     *
     * @param columnIndex the index of the column, <em>must</em> be a valid value.
     * @param propertyID the property ID, which can be null.
     * @param data the property data, which can be null
     */
    public void setPropertyByID(int columnIndex, Object propertyID, Object data) throws Throwable {
        int propertyIDColumnIndex = getColumnIndex(COLUMN_ID);
        // A null ID or a model without an ID column makes this a silent no-op; nothing is written
        // and no exception is raised.
        if (propertyID == null || propertyIDColumnIndex == NONEXISTENT_COLUMN) {
            return;
        }
        int numRows = getRowCount();
        boolean found = false;
        // startRead is paired with exactly one stopRead on every path: when a match is found the
        // read is ended inside the loop before setValueAt, so the write never runs inside a
        // batched read; otherwise the finally block ends it. The found flag keeps stopRead from
        // being called twice.
        startRead();
        try {
            for (int i = 0; i < numRows; i++) {
                if (propertyID.equals(getValueAt(i, propertyIDColumnIndex))) {
                    found = true;
                    // End the read before the value is set.
                    stopRead();
                    setValueAt(data, i, columnIndex);
                    return;
                }
            }
        } finally {
            // Only reached without a prior stopRead when no row matched or getValueAt threw before
            // a match; after a match the read was already ended above.
            if (!found) {
                stopRead();
            }
        }
    }

    /**
     * Use this to get the value of a property when and only when you have a
     * PropertyID.
     *
     * @param columnIndex the index of the column, <em>must</em> be a valid value.
     * @param propertyID the property ID, which can be null.
     * @return the property data, or DOES_NOT_EXIST if it was not found
     */
    public Object getPropertyByID(int columnIndex, Object propertyID) {
        int propertyIDColumnIndex = getColumnIndex(COLUMN_ID);
        if (propertyIDColumnIndex == NONEXISTENT_COLUMN)
            return PropertyModel.DOES_NOT_EXIST;
        int numRows = getRowCount();
        startRead();
        try {
            for (int i = 0; i < numRows; i++) {
                // Uses areEqual rather than equals so that a null propertyID matches a row whose
                // ID cell is null instead of throwing.
                if (areEqual(getValueAt(i, propertyIDColumnIndex), propertyID)) {
                    return getValueAt(i, columnIndex);
                }
            }
        } finally {
            // The finally block ends the batched read on every exit, including the early return of
            // a matching value.
            stopRead();
        }
        return PropertyModel.DOES_NOT_EXIST;
    }

    /**
     * Returns the row index of the given property ID.
     *
     * @param propertyID the property ID, which can be null.
     * @return the row index or -1.
     */
    public int getPropertyIndex(Object propertyID) {
        int propertyIDColumnIndex = getColumnIndex(COLUMN_ID);
        if (propertyIDColumnIndex == NONEXISTENT_COLUMN)
            return NONEXISTENT_COLUMN;
        int numRows = getRowCount();
        startRead();
        try {
            for (int i = 0; i < numRows; i++) {
                if (areEqual(getValueAt(i, propertyIDColumnIndex), propertyID)) {
                    return i;
                }
            }
        } finally {
            stopRead();
        }
        return NONEXISTENT_COLUMN;
    }

    private boolean areEqual(Object o1, Object o2) {
        // Identity is checked first so that two nulls count as equal and the common case of the
        // same instance skips equals.
        if (o1 == o2) { // useful for rapid lookup of Integers and String constants, etc.
            return true;
        }
        // Past the identity test at most one side is null, so the pair cannot be equal.
        if (o1 == null || o2 == null) { // o1 != o2, so one is null and one is not null
            return false;
        }
        return o1.equals(o2);
    }

    // if the value is null, return true.
    public final boolean getBooleanData(int columnIndex, int rowIndex) {
        Object state = getValueAt(rowIndex, columnIndex);
        if (state != null) {
            // Any non-null value other than Boolean.TRUE, including a non-Boolean object, reads as
            // false.
            return Boolean.TRUE.equals(state);
        }
        // A null cell is treated as true, so an unset readable or writable flag leaves the
        // property readable or writable.
        return true;
    }

    // if the column doesn't exist, return true.
    public final boolean getBooleanData(Object columnID, int rowIndex) {
        int columnIndex = getColumnIndex(columnID);
        if (columnIndex != NONEXISTENT_COLUMN) {
            return getBooleanData(columnIndex, rowIndex);
        }
        // A missing column also reads as true, matching the null rule above.
        return true;
    }

    protected void setData(Object columnID, int rowIndex, Object newValue) throws Throwable {
        int columnIndex = getColumnIndex(columnID);
        if(columnIndex != NONEXISTENT_COLUMN) {
            setValueAt(newValue, rowIndex, columnIndex);
        }
    }

    public final void setPropertyValue(int rowIndex, Object newValue) throws Throwable {
        setData(COLUMN_VALUE, rowIndex, newValue);
    }

    public final boolean isMandatory(int rowIndex) {
        Object val = getData(COLUMN_MANDATORY, rowIndex);
        // A missing column yields DOES_NOT_EXIST, which is not a Boolean, so a property without a
        // mandatory column is never mandatory; null reads as false too.
        if(val instanceof Boolean) {
            return (Boolean) val;
        }

        return false;
    }

    public final void setMandatory(int rowIndex, boolean val) throws Throwable {
        // The boolean is autoboxed; if the model has no mandatory column the call does nothing.
        setData(COLUMN_MANDATORY, rowIndex, val);
    }

    public final String getPropertyDisplayName(int rowIndex) {
        return getPropertyDisplayName(rowIndex, getLocale());
    }

    /**
     * Returns the display name of the property.
     *
     * @param rowIndex the property model index.
     * @param locale not used; the display name column is returned as is.
     * @return the display name of the property.
     */
    public final String getPropertyDisplayName(int rowIndex, Locale locale) {
        // Throws ClassCastException if the display name cell holds a non-String, including
        // DOES_NOT_EXIST when the column is missing, which is a String and therefore returns the
        // empty marker.
        return (String) getData(COLUMN_DISPLAY_NAME, rowIndex);
    }

    public final String getPropertyName(int rowIndex) {
        return (String) getData(COLUMN_NAME, rowIndex);
    }

    // returns the PropertyEditorFactory, or null if there is none.
    public final PropertyEditorFactory getPropertyEditorFactory(int rowIndex) {
        Object value = getData(COLUMN_EDITOR_FACTORY, rowIndex);
        return value instanceof PropertyEditorFactory ? (PropertyEditorFactory) value : null;
    }

    // returns the PropertyEditorFactory2, or null if there is none.
    public final PropertyEditorFactory2 getPropertyEditorFactory2(int rowIndex) {
        Object value = getData(COLUMN_EDITOR_FACTORY_2, rowIndex);
        return value instanceof PropertyEditorFactory2 ? (PropertyEditorFactory2) value : null;
    }

    public boolean isMatchingPropertyID(Object id, int rowIndex) {
        return id.equals(getPropertyID(rowIndex));
    }

    public final Object getPropertyID(int rowIndex) {
        return getData(COLUMN_ID, rowIndex);
    }

    public final Object getPropertyValue(int rowIndex) {
        return getData(COLUMN_VALUE, rowIndex);
    }

    public final List<ActionGroup> getActionGroups(int rowIndex) {
         Object data = getData(COLUMN_ACTIONS, rowIndex);
         // The list is returned uncast at the element level; elements that are not ActionGroups
         // fail only when read.
         if(data instanceof List) return (List<ActionGroup>)data;
         return Collections.emptyList();
     }

     public final Icon getIcon(int rowIndex) {
         Object value = getData(COLUMN_ICON, rowIndex);
         if (!(value instanceof Icon)) {
             return null;
         }
         return (Icon)value;
     }

     public final String getIconToolTip(int rowIndex) {
         Object value = getData(COLUMN_ICON_TOOLTIP, rowIndex);
         if (!(value instanceof String)) {
             return null;
         }
         return (String)value;
     }

    public final Object getPropertyDisplayValue(int rowIndex) {
        return getData(COLUMN_DISPLAY_VALUE, rowIndex);
    }

    public final String getPropertyDescription(int rowIndex) {
        return (String) getData(COLUMN_DESCRIPTION, rowIndex);
    }

    public final boolean isPropertyWritable(int row) {
        return getBooleanData(COLUMN_IS_WRITABLE, row);
    }

    public final boolean isPropertyReadable(int row) {
        return getBooleanData(COLUMN_IS_READABLE, row);
    }

    // if there is no group, return null.
    public final PropertyGroup getPropertyGroup(int rowIndex) {
        Object data = getData(COLUMN_GROUP, rowIndex);
        // DOES_NOT_EXIST is a String, so the instanceof test alone already rejects it; the
        // identity check only makes the missing-column case explicit.
        if (data != PropertyModel.DOES_NOT_EXIST && data instanceof PropertyGroup) {
            return (PropertyGroup) data;
        }
        return null;
    }

    // if there is no category, return null.
    public final PropertyCategory getPropertyCategory(int rowIndex) {
        Object data = getData(COLUMN_CATEGORY, rowIndex);
        if (data != PropertyModel.DOES_NOT_EXIST && data instanceof PropertyCategory) {
            return (PropertyCategory) data;
        }
        return null;
    }

    // if there is no model, return null.
    public final PropertyModel getPropertyModel(int rowIndex) {
        Object data = getData(COLUMN_MODEL, rowIndex);
        if (data != PropertyModel.DOES_NOT_EXIST && data instanceof PropertyModel) {
            return (PropertyModel) data;
        }
        return null;
    }

    // if the column doesn't exist, then this will be false.
    public final boolean isPropertyDrillable(int rowIndex) {
        Object data = getData(COLUMN_IS_DRILLABLE, rowIndex);
        // A drillable cell holding null or a non-Boolean also yields false.
        if (data != PropertyModel.DOES_NOT_EXIST && data instanceof Boolean) {
            return (Boolean) data;
        }
        return false;
    }

    public int getColumnCount() {
        return getColumnMapping().length;
    }

    /**
     * Sets the locale that the model uses to return values.
     *
     * @param locale the new Locale that this PropertyModel should return values in.
     */
    public void setLocale(Locale locale) {
        _locale = locale;
    }

    /**
     * Returns the currently being used Locale by this PropertyModel.
     *
     * @return the current locale
     */
    public Locale getLocale() {
        return _locale;
    }

    public void setCategoryLayoutId(String categoryLayoutId) {
        _categoryLayoutId = categoryLayoutId;
    }

    public String getCategoryLayoutId() {
        return _categoryLayoutId;
    }

    /**
     * Returns an enumeration of property IDs, or null if there is no ID column.
     */
    public Enumeration getPropertyIDs()
    {
        int propertyIDColumnIndex = getColumnIndex(COLUMN_ID);
        if (propertyIDColumnIndex != NONEXISTENT_COLUMN)
            return new PropertyIDEnumeration(propertyIDColumnIndex);
        return null;
    }

    public boolean isCellEditable(int row, int column) {
        int index = getColumnIndex(PropertyModel.COLUMN_DISPLAY_VALUE);
        // Only the display value column depends on writability; every other column reports
        // editable.
        if ((index == column)) {
            return isPropertyWritable(row);
        }
        return true;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The change support is created lazily on the first listener, so a model with no listeners
        // never allocates it and firePropertyChanged does nothing.
        if (_propertySupport == null) {
            _propertySupport = new PropertyChangeSupport(this);
        }
        _propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (_propertySupport != null) {
            _propertySupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Disposes the resources associated with this object.
     * This method should be called when the PropertyModel is
     * no longer needed.
     */
    public void dispose() {
        disposePropertySupport();
        listeners.clear();
    }

    private void disposePropertySupport() {
        if (_propertySupport == null) {
            return;
        }
        // Dropping the support discards every registered change listener; a later
        // addPropertyChangeListener starts a fresh one.
        _propertySupport = null;
    }

    /**
     * Tests if an object is settable.
     *
     * @param oldValue the old value of the property.
     * @param newValue the new value of the property.
     * @return true if the new value is settable
     */
    public boolean isSettable(Object oldValue, Object newValue) {
        // True only when the values differ: identical references, including two nulls, and equal
        // objects are not settable. Example: old "a", new "a" gives false; old null, new "a" gives
        // true; old "a", new null gives true.
        return (newValue != oldValue) && (newValue == null || !newValue.equals(oldValue));
    }

    /**
     * Begins a batched read operation. This method is called to indicate that
     * multiple read-only operations are about to occur, and that implementors
     * should show extra care for improving the read performance. At the end of
     * the large read operation, this method must be followed by a call
     * to the stopRead method.
     *
     * @see #stopRead
     */
    public void startRead() {
    }

    /**
     * Ends a batched read operation. Implementors can interpret this method
     * as a signal that all pending property reads are now complete, and any
     * settings for optimizing the read performance can be reset.
     *
     * @see #startRead
     */
    public void stopRead() {
    }

    protected void firePropertyChanged(String property, Object oldValue, Object newValue) {
        if (_propertySupport != null) {
            _propertySupport.firePropertyChange(property, oldValue, newValue);
        }
    }

    protected void throwIllegalArgumentException(Throwable cause, String propertyName, Object value) {
        // A null value selects the short message with one argument, the property name; otherwise
        // the long message gets the name and the value as arguments 0 and 1.
        String key = value == null ? _KEY_SHORT_ERROR : _KEY_LONG_ERROR;
        String text = _getTranslatedString(key);
        MessageFormat form = new MessageFormat(text);
        Object[] args;
        if (value == null) {
            args = new Object[1];
            args[0] = propertyName;
        } else {
            args = new Object[2];
            args[0] = propertyName;
            args[1] = value;
        }
        // Never returns normally: either createException throws or the returned exception is
        // thrown here.
        throw createException(cause, form.format(args));
    }

    private static RuntimeException createException(Throwable cause,
                                                    String message) {
        // With a cause the exception is thrown directly rather than returned; both paths end in
        // the same IllegalArgumentException reaching the caller.
        if (cause != null) {
            throw new IllegalArgumentException(message, cause);
        }
        return new IllegalArgumentException(message);
    }

    private String _getTranslatedString(String key) {
        if (key == null) {
            return null;
        }
        // The bundle is looked up with the model's locale on every call; a missing bundle or key
        // throws MissingResourceException.
        ResourceBundle b = ResourceBundle.getBundle(_RESOURCE_BUNDLE, getLocale());
        return b.getString(key);
    }

    private class PropertyIDEnumeration implements Enumeration {
        private int _propertyIDColumnIndex;
        private int _currRowIndex;

        public PropertyIDEnumeration(int propertyIDColumnIndex) {
            _propertyIDColumnIndex = propertyIDColumnIndex;
        }

        public boolean hasMoreElements() {
            // The row count is read on each call, so rows added or removed during iteration change
            // where the enumeration ends.
            return _currRowIndex < getRowCount();
        }

        public Object nextElement() {
            // The row index advances even if getValueAt throws; no hasMoreElements check is made,
            // so calling past the end goes out of range.
            return getValueAt(_currRowIndex++, _propertyIDColumnIndex);
        }
    }
}
