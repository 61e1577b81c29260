package com.norlador.ltfp.common;

/**
 * Holds one LTFPConnection for the whole JVM. It is created on the first call and reused after
 * that.
 */
public class DBConnectionFactory {
  private static LTFPConnection dbFactory = null;
  private static String INTERNAL_CONNECTION_IMPL =
    "com.norlador.ltfp.common.LTFPConnectionImpl";

  /**
   * Get Database connection
   * @return LTFPConnection Database connection
   * @throws Exception
   */
  public static synchronized LTFPConnection getInstance() throws Exception {
    try {
      if (dbFactory == null) {
        LTProperty property = new LTProperty();
        String factoryClass = property.getProperty("COMMON.DB.ConnectionClass");
        // A missing or blank COMMON.DB.ConnectionClass falls back to the internal class. A named
        // class needs a public no-argument constructor.
        if (null != factoryClass && !( factoryClass.trim().equals("") )) {
          /* If a third party implementation is used. */
          dbFactory = (LTFPConnection) Class.forName(factoryClass).newInstance();
        }
        else {
          /* Otherwise creates the internal LTFPConnectionImpl. */
          dbFactory = (LTFPConnection) Class.forName(INTERNAL_CONNECTION_IMPL).
            newInstance();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      // Any load or instantiation failure is rethrown as CMN-E0101 with the cause kept. dbFactory
      // stays null, so the next call tries again.
      throw new LTException("CMN-E0101", e.toString(), e);

    }
    return dbFactory;
  }
}
