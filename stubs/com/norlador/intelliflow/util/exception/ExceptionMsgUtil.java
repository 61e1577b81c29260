/*
 * Stand-in for ExceptionMsgUtil of the maker's workflow utilities, which no registry serves.
 */
package com.norlador.intelliflow.util.exception;

import com.norlador.ltfp.common.LTException;

public class ExceptionMsgUtil {

  /**
   * @param t Throwable
   * @return String the stack trace of t as text
   */
  public static String getStacktrace(Throwable t) {
    return LTException.getExceptionTrace(t);
  }
}
