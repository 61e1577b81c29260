package com.norlador.ltfp.common;

import org.apache.log4j.Logger;

/**
 * Framework system log, written through log4j under Constant.LTFP_SYS_LOG_CATEGORY.
 */
public class LTLog {

  private static Logger logger = Logger.getLogger(Constant.LTFP_SYS_LOG_CATEGORY);

  /**
   * debug
   * @param msg String
   */
  public static void debug(String msg) {
    logger.debug(msg);
  }
}
