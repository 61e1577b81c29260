/*
 * Stand-in for WorkflowLog of the maker's workflow utilities, which no registry serves. It logs
 * through log4j under this class's name.
 */
package com.norlador.intelliflow.util.log;

import org.apache.log4j.Logger;

public class WorkflowLog {

  private static Logger logger = Logger.getLogger(WorkflowLog.class);

  public static void error(String msg) {
    logger.error(msg);
  }

  public static void debug(String msg) {
    logger.debug(msg);
  }
}
