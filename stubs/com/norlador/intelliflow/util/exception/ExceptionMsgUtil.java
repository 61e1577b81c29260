/*
 * Stand-in for ExceptionMsgUtil of the maker's workflow utilities, which no registry serves.
 */
package com.norlador.intelliflow.util.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionMsgUtil {

  /**
   * @param t Throwable
   * @return String the stack trace of t as text
   */
  public static String getStacktrace(Throwable t) {
    StringWriter writer = new StringWriter();
    t.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }
}
