/*
 * Unit tests for LTData check that equality and hash code follow the name, the description and the
 * attribute table. They also check that clone gives an independent table and what text printValues
 * produces.
 */
package com.norlador.ltfp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class LTDataTest {

  /**
   * Builds a fresh LTData holding one attribute, so each comparison is between separately built
   * but equal objects.
   */
  private static LTData data(String name, String key, Object value) {
    LTData data = new LTData(name);
    data.setAttribute(key, value);
    return data;
  }

  @Test
  public void equalsAndHashCodeUseNameDescriptionAndValues() {
    assertEquals(data("n", "k", "v"), data("n", "k", "v"));
    assertEquals(data("n", "k", "v").hashCode(), data("n", "k", "v").hashCode());
    assertNotEquals(data("n", "k", "v"), data("n", "k", "w"));
    assertNotEquals(data("n", "k", "v"), data("m", "k", "v"));
    LTData described = data("n", "k", "v");
    // Changing only the description is enough to break equality.
    described.setDescription("d");
    assertNotEquals(data("n", "k", "v"), described);

    // Once its last attribute is removed, the object must equal a freshly named one with an empty
    // table, hash code included.
    LTData emptied = data("n", "k", "v");
    emptied.removeAttribute("k");
    assertEquals(new LTData("n"), emptied);
    assertEquals(new LTData("n").hashCode(), emptied.hashCode());
    assertFalse(new LTData("n").equals(null));
  }

  @Test
  public void cloneCopiesTheTableAndPrintValuesListsIt() {
    LTData original = data("n", "k", "v");
    LTData copy = (LTData) original.clone();
    assertEquals(original, copy);
    // Adding to the copy must leave the original's size at 1, which shows the two do not share one
    // table.
    copy.setAttribute("x", "y");
    assertEquals(1, original.size());
    assertEquals("[k/v]", original.printValues());
    // An LTData built with no arguments prints "NULL" instead of an empty bracket list.
    assertEquals("NULL", new LTData().printValues());
  }
}
