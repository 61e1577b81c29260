/*
 * Tests for the configuration and factory classes: LTProperty returns trimmed values and null for
 * absent keys, and DBConnectionFactory and OrgFactory each hand out one shared instance. A further
 * test checks that LTFPConnectionImpl connects by plain JDBC when its settings hold only driver,
 * url, username and password. For that case it writes its own config file into a temporary folder
 * and loads the class through a new class loader, so that file is read instead of the shipped one.
 */
package com.norlador.ltfp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void propertiesAreTrimmedAndMissingOnesNull() throws Exception {
    LTProperty property = new LTProperty("trimmed.properties");
    // A key the resource lacks gives null, while a resource that cannot be found throws
    // LTException.
    assertEquals("value", property.getProperty("key"));
    assertNull(property.getProperty("absent"));
    assertThrows(LTException.class, () -> new LTProperty("absent.properties"));
  }

  @Test
  public void connectionFactoryConnectsToTheConfiguredDatabase() throws Exception {
    LTFPConnection factory = DBConnectionFactory.getInstance();
    assertSame(factory, DBConnectionFactory.getInstance());
    try (Connection conn = factory.getConnection()) {
      // The connection's URL must match COMMON.DB.url from the default LTProperty, so the factory
      // connects with those settings.
      assertEquals(new LTProperty().getProperty("COMMON.DB.url"), conn.getMetaData().getURL());
      // Running SELECT 1 shows the connection can actually run queries.
      ResultSet rs = conn.createStatement().executeQuery("SELECT 1");
      assertTrue(rs.next());
    }
  }

  @Test
  public void settingsWithoutDataSourceNameConnectThroughJdbc() throws Exception {
    LTProperty shipped = new LTProperty();
    Properties jdbcOnly = new Properties();
    // Only these four keys are copied, with no data source name, so the implementation has to take
    // its JDBC path.
    String[] keys = {"driver", "url", "username", "password"};
    for (int i = 0; i < keys.length; i++) {
      jdbcOnly.setProperty("COMMON.DB." + keys[i], shipped.getProperty("COMMON.DB." + keys[i]));
    }
    // The file gets the framework's config name and sits at the root of the temporary folder,
    // which comes first on the new loader's path.
    try (OutputStream out = new FileOutputStream(tmp.newFile(Constant.LTFP_CONFIG_FILE))) {
      jdbcOnly.store(out, null);
    }
    // LTFPConnectionImpl reads its settings once, so it is loaded anew with this file first
    URLClassLoader loader = new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL(),
        jarOf(LTFPConnectionImpl.class), jarOf(Class.forName("org.h2.Driver"))},
        ClassLoader.getSystemClassLoader().getParent());
    // Reflection is needed because the class from this loader is a different class from the one
    // the test links against; the cast to Connection still works because java.sql types come
    // through the parent loaders.
    Object impl = loader.loadClass(LTFPConnectionImpl.class.getName()).newInstance();
    try (Connection conn = (Connection) impl.getClass().getMethod("getConnection").invoke(impl)) {
      assertEquals(shipped.getProperty("COMMON.DB.url"), conn.getMetaData().getURL());
    }
  }

  /**
   * Gives the jar or class directory a class was loaded from, to build the new loader's path.
   */
  private static URL jarOf(Class type) {
    return type.getProtectionDomain().getCodeSource().getLocation();
  }

  @Test
  public void orgFactoryGivesTheInternalOrg() throws Exception {
    LTFPOrg org = OrgFactory.getInstance();
    // The concrete class is checked, not just the interface.
    assertEquals(LTFPOrgImpl.class, org.getClass());
    assertSame(org, OrgFactory.getInstance());
  }
}
