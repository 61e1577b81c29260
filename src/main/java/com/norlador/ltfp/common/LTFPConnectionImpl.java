package com.norlador.ltfp.common;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class LTFPConnectionImpl implements LTFPConnection {

  /**
   * Looked up from JNDI on first use, then shared by all instances.
   */
  private static DataSource dataSource = null;
  private static String ds_name = "";
  private static String driver = "";
  private static String url = "";
  private static String user = "";
  private static String password = "";

  /**
    * retrives the parameters needed for creating a data source
    */
   static {
    // Runs once when the class loads. A failure is only printed, and the fields keep the values
    // they had.
    try{
       LTProperty theProperty = new LTProperty();
       //LTProperty is instantiated and the data source and JDBC parameters are retrieved
	  	 ds_name = theProperty.getProperty("COMMON.DB.DataSourceName");
       driver = theProperty.getProperty("COMMON.DB.driver");
       url = theProperty.getProperty("COMMON.DB.url");
       user = theProperty.getProperty("COMMON.DB.username");
       password = theProperty.getProperty("COMMON.DB.password");
    }catch(Exception e){
        e.printStackTrace();
    }
  }

  /**
   * Get Database connection
   * @return Connection
   * @throws Exception
   */
  public Connection getConnection() throws Exception {
    Connection conn = null;
    // A missing or blank DataSourceName, or the literal "null" in any case, selects plain JDBC
    // through DriverManager. Any other value is taken as a JNDI name.
    if(ds_name == null || ds_name.equals("") || ds_name.equalsIgnoreCase("null")){
      Class.forName(driver);
      conn = DriverManager.getConnection(url, user, password);
      return conn;
    }
    if (dataSource == null) {
      // Uses the default InitialContext environment of the runtime.
      Context ctx = new InitialContext();
      dataSource = (DataSource) ctx.lookup(ds_name);
    }
    conn = dataSource.getConnection();
    return conn;
  }
}
