/*
 * Builds three property models of its own, a button, a field and a label, puts them into a
 * ListSelection and lets a MultiObjectModel merge them. Each ObjectModel is a fixed table whose
 * rows are properties and whose cells follow the column mapping given to its constructor. The
 * label has an extra DESCRIPTION column and the field an extra columns property, so the merged
 * model meets columns and properties that not every object has. main prints the merged table,
 * writes width through it, prints it again, then takes the field out of the selection and prints
 * once more.
 */
package oracle.bali.inspector.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.inspector.multi.SelectionEvent;
import oracle.bali.inspector.multi.SelectionListener;
import oracle.bali.inspector.multi.SelectionModel;

/**
 * The library's caller: property models of three objects of its own, a
 * selection holding them and a MultiObjectModel that merges them.
 */
public class InspectorExample {

    /**
     * The order fixes the column indices, ID 0, NAME 1, DISPLAY_NAME 2, VALUE 3 and IS_WRITABLE 4,
     * and every row array in the factory methods below follows it.
     */
    public static final Object[] COLUMNS = {
        PropertyModel.COLUMN_ID, PropertyModel.COLUMN_NAME, PropertyModel.COLUMN_DISPLAY_NAME,
        PropertyModel.COLUMN_VALUE, PropertyModel.COLUMN_IS_WRITABLE
    };

    /** The properties of one object, a row each, in the given columns. */
    public static class ObjectModel extends PropertyModel {
        private final String _name;
        private final Object[] _columns;
        private final Object[][] _rows;

        /**
         * The arrays are stored as given, so setValueAt writes straight into the caller's row
         * arrays; each vararg becomes one property row.
         */
        public ObjectModel(String name, Object[] columns, Object[]... rows) {
            _name = name;
            _columns = columns;
            _rows = rows;
        }

        public Object[] getColumnMapping() {
            return _columns;
        }

        public String getTargetDisplayName() {
            return _name;
        }

        /**
         * The values live in the row arrays themselves, so there is nothing cached to drop.
         */
        public void invalidateValueData() {
        }

        public int getRowCount() {
            return _rows.length;
        }

        // A MultiObjectModel asks for column -1 where this model lacks a column of the merged set.
        public Object getValueAt(int row, int column) {
            // Any other column outside the row, such as one past its last cell, throws
            // ArrayIndexOutOfBoundsException.
            return column < 0 ? DOES_NOT_EXIST : _rows[row][column];
        }

        public void setValueAt(Object value, int row, int column) {
            // Column -1 makes the write a no-op, so a merged write to a column this model lacks
            // changes nothing here.
            if (column < 0) {
                return;
            }
            // MultiObjectModelTest expects this IllegalStateException as the cause when the merged
            // model refuses a write to the field's read-only columns property.
            if (!isPropertyWritable(row)) {
                throw new IllegalStateException(getPropertyName(row) + " is read-only");
            }
            _rows[row][column] = value;
            // The event is fired only once the cell holds the new value, so a listener reads the
            // new value.
            fireTableCellUpdated(row, column);
        }
    }

    /** The selected objects, in a list that items can be taken out of. */
    public static class ListSelection implements SelectionModel {
        private final List<Object> _items;
        private final List<SelectionListener> _listeners = new ArrayList<SelectionListener>();

        public ListSelection(Object... items) {
            // The items are copied into an ArrayList because the list from Arrays.asList has a
            // fixed size and its remove throws UnsupportedOperationException.
            _items = new ArrayList<Object>(Arrays.asList(items));
        }

        public void addSelectionListener(SelectionListener listener) {
            // Duplicates are kept, so a listener added twice is called twice.
            _listeners.add(listener);
        }

        public void removeSelectionListener(SelectionListener listener) {
            _listeners.remove(listener);
        }

        public int getSelectedItemCount() {
            return _items.size();
        }

        public Object getSelectedItem(int index) {
            return _items.get(index);
        }

        public void remove(int index) {
            // One event, with the removed index and a count of 1, goes out both before and after
            // the removal, so itemsRemoving can still read getSelectedItem(index).
            SelectionEvent event = new SelectionEvent(this, index, 1);
            // The loop runs over a copy, so a listener may add or remove listeners during its
            // callback without a ConcurrentModificationException.
            for (SelectionListener l : new ArrayList<SelectionListener>(_listeners)) {
                l.itemsRemoving(event);
            }
            // An index out of range throws here, after itemsRemoving has already been sent.
            _items.remove(index);
            for (SelectionListener l : new ArrayList<SelectionListener>(_listeners)) {
                l.itemsRemoved(event);
            }
        }
    }

    public static ObjectModel button() {
        return new ObjectModel("okButton", COLUMNS,
            new Object[] { "text", "text", "Text", "OK", true },
            new Object[] { "width", "width", "Width", 80, true },
            new Object[] { "enabled", "enabled", "Enabled", true, true });
    }

    /**
     * The field lists width before text and has a fourth, read-only columns property that the
     * other two objects lack.
     */
    public static ObjectModel field() {
        return new ObjectModel("nameField", COLUMNS,
            new Object[] { "width", "width", "Width", 120, true },
            new Object[] { "text", "text", "Text", "OK", true },
            new Object[] { "enabled", "enabled", "Enabled", true, true },
            new Object[] { "columns", "columns", "Columns", 20, false });
    }

    public static ObjectModel label() {
        // The label's mapping gets DESCRIPTION appended at index 5, so each of its rows carries a
        // sixth cell.
        Object[] columns = Arrays.copyOf(COLUMNS, COLUMNS.length + 1);
        columns[COLUMNS.length] = PropertyModel.COLUMN_DESCRIPTION;
        return new ObjectModel("titleLabel", columns,
            new Object[] { "text", "text", "Text", "OK", true, "The label's text" },
            new Object[] { "width", "width", "Width", 80, true, "The label's width" },
            new Object[] { "enabled", "enabled", "Enabled", true, true, "Whether it reacts" });
    }

    public static void main(String[] args) throws Exception {
        ObjectModel button = button();
        ObjectModel field = field();
        ObjectModel label = label();
        ListSelection selection = new ListSelection(button, field, label);
        MultiObjectModel multi = new MultiObjectModel();
        multi.setSelectionModel(selection);

        print(multi);
        // The merged mapping begins with the same five columns, so VALUE is 3 here too.
        int value = multi.getColumnIndex(PropertyModel.COLUMN_VALUE);
        // All three objects have a width, so the write reaches each of them and all three print
        // 100.
        multi.setPropertyByID(value, "width", 100);
        System.out.println("Width written through the merged model:");
        for (ObjectModel m : new ObjectModel[] { button, field, label }) {
            System.out.println("  " + m.getTargetDisplayName() + ".width = "
                + m.getPropertyByID(m.getColumnIndex(PropertyModel.COLUMN_VALUE), "width"));
        }
        print(multi);
        // Takes out the field at index 1; the merged model follows the selection, so the next
        // print no longer shows the columns row.
        selection.remove(1);
        System.out.println("Took " + field.getTargetDisplayName() + " out of the selection.");
        print(multi);
    }

    private static void print(MultiObjectModel multi) {
        System.out.println("Selection: " + multi.getTargetDisplayName() + ", columns "
            + Arrays.toString(multi.getColumnMapping()));
        int value = multi.getColumnIndex(PropertyModel.COLUMN_VALUE);
        for (int row = 0; row < multi.getRowCount(); row++) {
            // The conflict flag is read for the VALUE column only; common is true for enabled,
            // which all three objects have, and false for columns, which only the field has.
            System.out.printf("  %-8s %-8s = %-5s conflict=%-5s common=%s%n",
                multi.getPropertyID(row), multi.getPropertyDisplayName(row), multi.getPropertyValue(row),
                multi.isDataConflicting(value, row), multi.isPropertyCommon(row));
        }
    }
}
