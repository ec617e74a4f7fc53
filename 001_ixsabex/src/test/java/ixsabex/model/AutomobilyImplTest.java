/*
 * Checks that AutomobilyImpl builds a key whose only value is the id it is given, and that its
 * definition object has the full name ixsabex.model.Automobily and is the same instance on every
 * call.
 */
package ixsabex.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import oracle.jbo.domain.Number;

import org.junit.Test;

public class AutomobilyImplTest {

    @Test
    public void primaryKeyAndDefinitionObject() {
        Number id = new Number(12);
        assertArrayEquals(new Object[] { id }, AutomobilyImpl.createPrimaryKey(id).getKeyValues());
        assertEquals("ixsabex.model.Automobily", AutomobilyImpl.getDefinitionObject().getFullName());
        assertSame(AutomobilyImpl.getDefinitionObject(), AutomobilyImpl.getDefinitionObject());
    }
}
