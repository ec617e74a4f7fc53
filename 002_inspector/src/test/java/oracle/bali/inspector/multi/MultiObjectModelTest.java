/*
 * Tests MultiObjectModel over the three objects of InspectorExample: how it merges their rows and
 * columns, writes through to every object, follows removals from the selection, names the
 * selection by locale, wraps refused writes and passes on updates. Each test gets fresh models and
 * a fresh selection. select() sets the English locale before attaching the selection, so the
 * expected texts are the English ones whatever the machine's locale is.
 */
package oracle.bali.inspector.multi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Locale;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.PropertyModelListener;
import oracle.bali.inspector.PropertyModelUpdateEvent;
import oracle.bali.inspector.example.InspectorExample;
import oracle.bali.inspector.example.InspectorExample.ListSelection;
import oracle.bali.inspector.example.InspectorExample.ObjectModel;

import org.junit.Before;
import org.junit.Test;

public class MultiObjectModelTest
{
  private final ObjectModel button = InspectorExample.button();
  private final ObjectModel field = InspectorExample.field();
  private final ObjectModel label = InspectorExample.label();
  private final ListSelection selection = new ListSelection(button, field, label);
  private final MultiObjectModel multi = new MultiObjectModel();
  private int value;

  @Before
  public void select()
  {
    multi.setLocale(Locale.ENGLISH);
    multi.setSelectionModel(selection);
    // VALUE sits at 3 in the merged columns too.
    value = multi.getColumnIndex(PropertyModel.COLUMN_VALUE);
  }

  @Test
  public void mergesPropertiesAndColumnsOfTheSelection()
  {
    // The merged columns are the five shared ones in order, followed by the label's DESCRIPTION at
    // 5.
    Object[] columns = Arrays.copyOf(InspectorExample.COLUMNS, 6);
    columns[5] = PropertyModel.COLUMN_DESCRIPTION;
    assertArrayEquals(columns, multi.getColumnMapping());
    // The rows follow the button's order, text, width and enabled, with columns, found only in the
    // field, added after them.
    assertEquals(Arrays.asList("text", "width", "enabled", "columns"),
                 Arrays.asList(multi.getPropertyID(0), multi.getPropertyID(1),
                               multi.getPropertyID(2), multi.getPropertyID(3)));

    // text is OK in all three objects, so it is not conflicting; width is 80, 120 and 80, so it
    // shows 80 and is flagged as conflicting.
    assertEquals("OK", multi.getPropertyValue(0));
    assertFalse(multi.isDataConflicting(value, 0));
    assertEquals(80, multi.getPropertyValue(1));
    assertTrue(multi.isDataConflicting(value, 1));
    // Only the label has a description; the merged row shows its text, and column 5 is not flagged
    // even though the other two objects lack the column.
    assertEquals("The label's text", multi.getData(PropertyModel.COLUMN_DESCRIPTION, 0));
    assertFalse(multi.isDataConflicting(5, 0));

    assertTrue(multi.isPropertyCommon(2));
    // columns exists only in the field, so it is not common, yet its value 20 is still shown.
    assertFalse(multi.isPropertyCommon(3));
    assertEquals(20, multi.getPropertyValue(3));
    assertSame(PropertyModel.DOES_NOT_EXIST, multi.getPropertyByID(value, "height"));
  }

  @Test
  public void writeReachesEverySelectedModel()
    throws Exception
  {
    // After the write all three objects hold 100, so the conflict flag for width clears.
    multi.setPropertyByID(value, "width", 100);

    for (ObjectModel m : new ObjectModel[] { button, field, label })
      assertEquals(100, m.getPropertyByID(m.getColumnIndex(PropertyModel.COLUMN_VALUE), "width"));
    assertEquals(100, multi.getPropertyValue(1));
    assertFalse(multi.isDataConflicting(value, 1));
  }

  @Test
  public void shrinkingTheSelectionMergesTheRest()
    throws Throwable
  {
    // Removing the field, at index 1, leaves the button and the label; their three properties are
    // then all common, and width agrees at 80.
    selection.remove(1);

    assertEquals(3, multi.getRowCount());
    assertFalse(multi.isDataConflicting(value, 1));
    assertTrue(multi.isPropertyCommon(1));

    // The model taken out is no longer listened to.
    field.setPropertyValue(1, "Name");
    assertEquals("OK", multi.getPropertyValue(0));

    selection.remove(0);
    selection.remove(0);
    // With no objects left the table has no rows and the display name is null.
    assertEquals(0, multi.getRowCount());
    assertNull(multi.getTargetDisplayName());

    // Dropping the selection model empties the table too.
    multi.setSelectionModel(new ListSelection(field));
    multi.setSelectionModel(null);
    assertEquals(0, multi.getRowCount());
  }

  @Test
  public void displayNameOfOneOrSeveralObjects()
  {
    assertEquals("Multiple", multi.getTargetDisplayName());
    // Danish gives "Flere", and the locale is expected to reach each selected model as well, as
    // the label's locale shows.
    multi.setLocale(new Locale("da"));
    assertEquals("Flere", multi.getTargetDisplayName());
    assertEquals(new Locale("da"), label.getLocale());

    selection.remove(1);
    selection.remove(1);
    // With only the button left, the name is that object's own name.
    assertEquals("okButton", multi.getTargetDisplayName());
  }

  @Test
  public void refusedWriteThrowsIllegalArgumentException()
  {
    // columns is read-only in the field, so ObjectModel.setValueAt throws IllegalStateException,
    // which the merged model is expected to wrap.
    int columns = multi.getPropertyIndex("columns");
    try
    {
      multi.setValueAt(30, columns, value);
      fail();
    }
    catch (IllegalArgumentException e)
    {
      // The LONG_ERROR pattern gets the display name Columns and the value 30.
      assertEquals("Error while trying to set the property Columns to the value: 30.", e.getMessage());
      assertEquals(IllegalStateException.class, e.getCause().getClass());
    }
    try
    {
      multi.setValueAt(null, columns, value);
      fail();
    }
    catch (IllegalArgumentException e)
    {
      // With a null value the message comes from the SHORT_ERROR pattern, which names only the
      // property.
      assertEquals("Error while trying to set the property Columns.", e.getMessage());
    }
    // Both refused writes left the field's value at 20.
    assertEquals(20, field.getPropertyValue(3));
  }

  @Test
  public void handsOnTheUpdatesOfSelectedModels()
  {
    final PropertyModelUpdateEvent[] seen = new PropertyModelUpdateEvent[1];
    multi.addPropertyModelListener(new PropertyModelListener()
    {
      public void updatePropertyInspector(PropertyModelUpdateEvent event)
      {
        seen[0] = event;
      }
    });
    final PropertyModelUpdateEvent event = new PropertyModelUpdateEvent(this);
    // A model with no rows whose invalidateValueData fires a prepared event; invalidating the
    // merged model reaches it, and the merged model must pass the very same event object on to its
    // own listeners.
    ObjectModel firing = new ObjectModel("firing", InspectorExample.COLUMNS)
    {
      public void invalidateValueData()
      {
        firePropertyModelUpdate(event);
      }
    };
    multi.setSelectionModel(new ListSelection(firing));
    multi.invalidateValueData();
    assertSame(event, seen[0]);
  }
}
