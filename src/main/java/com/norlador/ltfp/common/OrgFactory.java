package com.norlador.ltfp.common;

/**
 * Holds one LTFPOrg for the whole JVM. It is built on the first call from COMMON.OrgFactory or
 * from the internal class name.
 */
public class OrgFactory {
  private static LTFPOrg orgFactory = null;
  private static String INTERNAL_ORG_IMPL =
    "com.norlador.ltfp.common.LTFPOrgImpl";

  /**
   * Get organization factory
   * @return LTFPOrg organization factory
   * @throws Exception
   */
  public static synchronized LTFPOrg getInstance() throws Exception {
    try {
      if (orgFactory == null) {
        LTProperty property = new LTProperty();
        String factoryClass = property.getProperty("COMMON.OrgFactory");
        // A missing or blank setting falls back to INTERNAL_ORG_IMPL. Failures become CMN-E0101,
        // and orgFactory stays null for a retry.
        if (null != factoryClass && !( factoryClass.trim().equals("") )) {
          /* If a third party implementation is used. */
          orgFactory = (LTFPOrg) Class.forName(factoryClass).newInstance();
        }
        else {
          /* Otherwise creates the internal LTFPOrgImpl. */
          orgFactory = (LTFPOrg) Class.forName(INTERNAL_ORG_IMPL).
            newInstance();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new LTException("CMN-E0101", e.toString(), e);

    }
    return orgFactory;
  }

}
