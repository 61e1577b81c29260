package com.norlador.ltfp.common;

import java.sql.Connection;

/**
 * Source of JDBC connections. Implementations need a public no-argument constructor so
 * DBConnectionFactory can load them by name.
 */
public interface LTFPConnection {
  /**
   * Get Database connection
   * @return Connection
   * @throws Exception
   */
  public Connection getConnection() throws Exception;
}
