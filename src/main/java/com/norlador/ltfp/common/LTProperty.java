package com.norlador.ltfp.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Wraps a Properties file loaded from the classpath root. Values are returned trimmed.
 */
public class LTProperty implements Serializable {

  private Properties theProperty;

  /**
   * Constructor: loads the default ltfp configuration file.
   * 
   * @throws LTException
   */
  public LTProperty() throws LTException {
    this(Constant.LTFP_CONFIG_FILE);
  }

  /**
   * LTProperty
   * 
   * @param filePath
   *          String
   * @throws LTException
   */
  public LTProperty(String filePath) throws LTException {
    // The leading slash resolves the name from the classpath root instead of relative to this
    // class's package.
    InputStream is = getClass().getResourceAsStream("/" + filePath);
    if (is == null) {
      throw new LTException(
		      "Can not find the configuration file \"" +
		      filePath +
		      "\" in the JAVA CLASSPATH");
    }

    theProperty = new Properties();
    try {
      // A read failure is only logged at debug level. The property set is then left empty or
      // partly loaded.
      theProperty.load(is);
    } catch (IOException e) {
      LTLog.debug(
          "There is IOException occurred when tried to read from property file " +
	  filePath);
    } finally {
      try {
        is.close();
      } catch (IOException e) {
      }
    }

  }

  /**
   * get property
   * 
   * @param key
   *          String
   * @return String
   */
  public String getProperty(String key) {
    // A missing key gives null. Present values are trimmed, so "a " reads as "a".
    String temp = theProperty.getProperty(key);
    if (temp == null) {
      return null;
    } else {
      return temp.trim();
    }
  }

  /**
   * propertyNames
   * 
   * @return Enumeration
   */
  public Enumeration propertyNames() {
    return theProperty.propertyNames();
  }

  /**
   * list
   * 
   * @param out
   *          PrintStream
   */
  public void list(PrintStream out) {
    theProperty.list(out);
  }

  /**
   * list
   * 
   * @param out
   *          PrintWriter
   */
  public void list(PrintWriter out) {
    theProperty.list(out);
  }

  /**
   * getHomeDirectory
   * 
   * @return String
   */
  public String getHomeDirectory() {
    URL urlstr = this.getClass().getResource("/" + Constant.LTFP_CONFIG_FILE);
    // For a file-system classpath entry, /app/config/ltfp.properties yields /app/config.
    // URL.getFile keeps escapes such as %20.
    String file = urlstr.getFile();
    int pos = file.lastIndexOf("/");
    String dir = file.substring(0, pos);
    return dir;
  }

  /**
   * getEDeveloperHome
   * 
   * @return String
   */
  public String getEDeveloperHome() {
    return getHomeDirectory() + "/" + "edeveloper";
  }

  /**
   * get the test file save directory. 
   * @return String
   */
  public String getTestFileHome() {
    String home = getHomeDirectory();
    // Drops the length of "config/" (7 characters) from the end. For example, /app/config becomes
    // /app, giving /app/tempfile.
    home = home.substring(0, home.length() - "config/".length());
    return home + "/" + "tempfile";
  }

  /**
   * main method for test only
   * @param argvs String[]
   * @throws LTException
   */
  public static void main(String[] argvs) throws LTException {
    LTProperty pro1 = new LTProperty();
    LTLog.debug(pro1.getEDeveloperHome());
  }
}
