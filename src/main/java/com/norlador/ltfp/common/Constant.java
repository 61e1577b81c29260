package com.norlador.ltfp.common;

/**
 * Shared file names, directory names and log markers used across the framework. The config and
 * message files are looked up by these names on the classpath, so changing a value here means
 * renaming the file too.
 */
public class Constant {
  /* ltfp config file */
  public static final String LTFP_CONFIG_FILE = "ltfp.properties";

  /* ltfp message resource configuration file */
  public static final String LTFP_MSG_RES_FILE = "MessageResource.properties";

  /* message naming associated directory */
  public static final String MNS_DIR = "message_template";

  /* system log */
  public static final String LTFP_SYS_LOG_CATEGORY = "com.ltfp";

  /* Global logger constant */
  public static final String GLOBAL_LOGGER_SEPARATOR = ";";

  public static final String GLOBAL_LOGGER_INPUT = "IN:";

  public static final String GLOBAL_LOGGER_OUTPUT = "OUT:";

  public static final String GLOBAL_LOGGER_EXCEPTION = "EXCEPTION:";

  public static final String GLOBAL_ERROR_CODE = "Error Code:";

  public static final String GLOBAL_ERROR_MESSAGE = "Error Message:";

  /* DCS components */

  /* DCS config file */
  public static final String DCS_CONFIG_FILE = "dcs_config.xml";

  /* DCS key store file */
  public static final String DCS_KEY_FILE = "dcs.key";

  /* MNS components */
  /* Configuration file related directories and constants */

  /* template directory */
  public static final String TEMPLATE_DIR = "template";

  /* template file suffix */
  public static final String CONFIG_TEMPLATE_SUFFIX = "_template.xml";

  /* namespace file suffix */
  public static final String CONFIG_NSMAP_SUFFIX = "_nsmap.xml";

  /* Connection configuration file suffix */
  public static final String CONFIG_CONNECTION_SUFFIX = "_connection.xml";
}
