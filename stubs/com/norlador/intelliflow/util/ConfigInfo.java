/*
 * Stand-in for ConfigInfo of the maker's workflow utilities, which no registry serves. It reads
 * its parameters from config.properties on the classpath root.
 */
package com.norlador.intelliflow.util;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.common.LTException;
import com.norlador.ltfp.common.LTProperty;

public class ConfigInfo {

  private static final String CONFIG_FILE = "config.properties";

  private static LTProperty config = null;

  static {
    try {
      config = new LTProperty(CONFIG_FILE);
    } catch (LTException e) {
      WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
    }
  }

  /**
   * @param name String parameter name
   * @return String its value, or null when config.properties lacks it
   */
  public static String getConfigParameterValue(String name) {
    return config == null ? null : config.getProperty(name);
  }
}
