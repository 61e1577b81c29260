package com.norlador.ltfp.common;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Reads messages from the MessageResource bundle on the classpath, chosen for the default locale.
 */
public class LTErrorMsg {

  private static final String DEF_RES_NAME = "MessageResource";

  private ResourceBundle rb = null;

  /**
   * default constructor
   */
  public LTErrorMsg() {
    // getBundle throws MissingResourceException when the bundle is absent, so construction fails
    // rather than a later lookup.
    rb = ResourceBundle.getBundle(DEF_RES_NAME);
  }

  /**
   * get message by errorCode
   * @param errorCode String error code
   * @return String
   */
  public String getMessage(String errorCode) {
    // An unknown code throws MissingResourceException instead of returning null.
    return rb.getString(errorCode);
  }

  /**
   * get message
   * @param ex LTException
   * @return String
   */
  public String getMessage(LTException ex) {
    return getMessage(ex.getErrorCode());
  }

  /**
   * get errorcodes
   * @return String[]
   */
  public String[] getErrorCodes() {
    // Collects the message texts, not the keys. The order follows the bundle's key enumeration.
    Enumeration en = rb.getKeys();
    ArrayList al = new ArrayList();
    String key = null;
    String value = null;
    while (en.hasMoreElements()) {
      key = (String) en.nextElement();
      value = rb.getString(key);
      al.add(value);
    }
    return (String[]) al.toArray(new String[0]);
  }

  /**
   * list error codes and messages to System.out
   */
  public void list() {
    list(System.out);
  }

  /**
   * list error codes and messages to specified stream
   * @param out PrintStream
   */
  public void list(PrintStream out) {
    list(new PrintWriter(out, true));
  }

  /**
   * list error codes and messages to specified stream
   * @param out PrintWriter
   */
  public void list(PrintWriter out) {
    Enumeration en = rb.getKeys();
    String key = null;
    String value = null;
    while (en.hasMoreElements()) {
      key = (String) en.nextElement();
      value = rb.getString(key);
      out.println(key + "=" + value);
      out.flush();
    }
  }

  /**
   * list error codes and messages to specified
   * @param fileName String
   * @throws FileNotFoundException
   * @throws IOException
   */
  public void list(String fileName) throws FileNotFoundException, IOException {

    // Overwrites any existing file. Each line is flushed as written by list(PrintWriter).
    FileOutputStream fos = new FileOutputStream(fileName);
    list(new PrintStream(fos));
    fos.close();

  }

}
