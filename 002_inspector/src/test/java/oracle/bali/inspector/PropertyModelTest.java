/*
 * Tests the lookups, writes, boolean flags and listener list of PropertyModel on the field() model
 * of InspectorExample. Its four rows are width 120, text OK, enabled true and a read-only columns
 * 20, in the columns ID, NAME, DISPLAY_NAME, VALUE and IS_WRITABLE. Each test gets a new model, so
 * a write in one test does not reach the others.
 */
package oracle.bali.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.inspector.example.InspectorExample;
import oracle.bali.inspector.example.InspectorExample.ObjectModel;

import org.junit.Test;

public class PropertyModelTest {

    private final ObjectModel model = InspectorExample.field();
    /**
     * VALUE is the fourth entry of InspectorExample.COLUMNS, so this is 3, as the first test
     * asserts.
     */
    private final int value = model.getColumnIndex(PropertyModel.COLUMN_VALUE);

    @Test
    public void looksUpByColumnAndByPropertyId() {
        assertEquals(3, value);
        // A column the model does not map gives NONEXISTENT_COLUMN from getColumnIndex and
        // DOES_NOT_EXIST from getData; an unknown property id gives DOES_NOT_EXIST as a value and
        // -1 as an index.
        assertEquals(PropertyModel.NONEXISTENT_COLUMN, model.getColumnIndex(PropertyModel.COLUMN_DESCRIPTION));
        assertEquals("Text", model.getData(PropertyModel.COLUMN_DISPLAY_NAME, 1));
        assertSame(PropertyModel.DOES_NOT_EXIST, model.getData(PropertyModel.COLUMN_DESCRIPTION, 1));
        assertEquals(120, model.getPropertyByID(value, "width"));
        assertSame(PropertyModel.DOES_NOT_EXIST, model.getPropertyByID(value, "height"));
        assertEquals(2, model.getPropertyIndex("enabled"));
        assertEquals(-1, model.getPropertyIndex("height"));
    }

    @Test
    public void setPropertyByIdWritesTheMatchingRowOnly() throws Throwable {
        model.setPropertyByID(value, "text", "Name");
        // Writes to an id that no row has, or to a null id, are expected to change nothing and not
        // throw, so row 1 is the only value that changes.
        model.setPropertyByID(value, "height", "lost");
        model.setPropertyByID(value, null, "lost");
        assertEquals("Name", model.getPropertyValue(1));
        assertEquals(120, model.getPropertyValue(0));
        assertEquals(20, model.getPropertyValue(3));
    }

    @Test
    public void booleanDataReadsTrueWhenNullOrMissing() {
        // Each row is { id, IS_WRITABLE }: null reads as writable and the string "yes" reads as
        // not writable, while readability has no column here and reads true.
        ObjectModel noFlags = new ObjectModel("o", new Object[] { PropertyModel.COLUMN_ID, PropertyModel.COLUMN_IS_WRITABLE },
            new Object[] { "a", null }, new Object[] { "b", "yes" });
        assertTrue(noFlags.isPropertyWritable(0));
        assertFalse(noFlags.isPropertyWritable(1));
        assertTrue(noFlags.isPropertyReadable(1));
        assertFalse(model.isPropertyWritable(3));
        assertFalse(model.isPropertyDrillable(0));
        assertFalse(model.isMandatory(0));
    }

    @Test
    public void listenerRegisteredTwiceIsUpdatedOnce() {
        final List<PropertyModelUpdateEvent> seen = new ArrayList<PropertyModelUpdateEvent>();
        PropertyModelListener l = new PropertyModelListener() {
            public void updatePropertyInspector(PropertyModelUpdateEvent event) {
                seen.add(event);
            }
        };
        model.addPropertyModelListener(l);
        // The second add of the same listener and the add of null are expected to be ignored, so
        // one fire reaches the listener once and one removal stops it entirely.
        model.addPropertyModelListener(l);
        model.addPropertyModelListener(null);
        model.firePropertyModelUpdate(new PropertyModelUpdateEvent(model));
        assertEquals(1, seen.size());
        model.removePropertyModelListener(l);
        model.firePropertyModelUpdate(new PropertyModelUpdateEvent(model));
        assertEquals(1, seen.size());
    }
}
