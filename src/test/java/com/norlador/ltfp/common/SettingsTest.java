package com.norlador.ltfp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class SettingsTest {

  @Test
  public void propertiesAreTrimmedAndMissingOnesNull() throws Exception {
    LTProperty property = new LTProperty("trimmed.properties");
    assertEquals("value", property.getProperty("key"));
    assertNull(property.getProperty("absent"));
    assertThrows(LTException.class, () -> new LTProperty("absent.properties"));
  }

  @Test
  public void connectionFactoryConnectsToTheConfiguredDatabase() throws Exception {
    LTFPConnection factory = DBConnectionFactory.getInstance();
    assertSame(factory, DBConnectionFactory.getInstance());
    try (Connection conn = factory.getConnection()) {
      assertEquals(new LTProperty().getProperty("COMMON.DB.url"), conn.getMetaData().getURL());
      ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
      assertTrue(rs.next());
    }
  }

  @Test
  public void orgFactoryGivesTheInternalOrg() throws Exception {
    LTFPOrg org = OrgFactory.getInstance();
    assertEquals(LTFPOrgImpl.class, org.getClass());
    assertSame(org, OrgFactory.getInstance());
  }
}
