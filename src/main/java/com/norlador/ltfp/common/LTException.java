package com.norlador.ltfp.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Framework exception with an optional error code and a wrapped cause. The cause is kept in its
 * own field rather than passed to Exception, so getCause returns null; use getException.
 */
public class LTException extends Exception {

  private Throwable subException = null;

  /**
   * Null when one of the constructors without a code is used.
   */
  private String errorCode = null;

  /**
   * constructor
   */
  public LTException() {
    super("NorlaDor LTFP Exception");
  }

  /**
   * constructor
   * @param anExceptionMsg exception information
   */
  public LTException(String anExceptionMsg) {
    super(anExceptionMsg);
  }

  /**
   * constructor
   * @param anErrorCode error code
   * @param anExceptionMsg exception information
   */
  public LTException(String anErrorCode, String anExceptionMsg) {
    super(anExceptionMsg);
    this.errorCode = anErrorCode;
  }

  /**
   * constructor
   * @param anErrorCode error code
   * @param anExceptionMsg exception information
   * @param aSubException Throwable
   */
  public LTException(String anErrorCode, String anExceptionMsg,
                     Throwable aSubException) {
    super(anExceptionMsg);
    this.errorCode = anErrorCode;
    this.subException = aSubException;
  }

  /**
   * constructor
   * @param anExceptionMsg exception information
   * @param aSubException Throwable
   */
  public LTException(String anExceptionMsg, Throwable aSubException) {
    super(anExceptionMsg);
    this.subException = aSubException;
  }

  /**
   * get errorcode
   * @return String
   */
  public String getErrorCode() {
    return this.errorCode;
  }

  /**
   * get Throwable
   * @return Throwable
   */
  public Throwable getException() {
    return this.subException;
  }

  /**
   * getLocalizedMessage
   * @return String
   */
  public String getLocalizedMessage() {
    return getMessage();
  }

  /**
   * getMessage
   * @return String
   */
  public String getMessage() {
    return super.getMessage();
  }

  /**
   * toString
   * @return String
   */
  public String toString() {
    String s = this.getClass().getName();
    String message = getLocalizedMessage();
    if (message != null) {
      // Example: code CMN-E0101 and message x give
      // com.norlador.ltfp.common.LTException[(E-CMN-E0101): x]. Without a code this prints E-null.
      return s + "[(E-" + this.errorCode + "): " + message + "]";
    }
    else {
      return s + "[(E-" + this.errorCode + ")]";
    }
  }

  /**
   * get the stack trace of the exception as a string
   * @param e Throwable
   * @return String
   */
  public static String getExceptionTrace(Throwable e){
      // Captures the full printStackTrace output as text, e.g. for writing to a log.
      StringWriter strWriter = new StringWriter();
      PrintWriter prtWriter = new PrintWriter(strWriter);
      e.printStackTrace(prtWriter);
      return strWriter.toString();
  }

}
