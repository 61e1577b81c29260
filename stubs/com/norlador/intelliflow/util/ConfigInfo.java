/*
 * Stand-in for ConfigInfo of the maker's workflow utilities, which no registry serves. It reads
 * its parameters from config.properties on the classpath root.
 */
package com.norlador.intelliflow.util;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigInfo {

  private static final String CONFIG_FILE = "/config.properties";

  private static Properties config = new Properties();

  static {
    InputStream is = ConfigInfo.class.getResourceAsStream(CONFIG_FILE);
    try {
      if (is != null) {
        config.load(is);
        is.close();
      }
    } catch (IOException e) {
      WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
    }
  }

  /**
   * @param name String parameter name
   * @return String its value, or null when config.properties lacks it
   */
  public static String getConfigParameterValue(String name) {
    return config.getProperty(name);
  }
}
