/*
 * Logging contract returned by LogFactory: one free-text trace entry and one map entry.
 */
package com.norlador.ltfp.mns;

import java.util.HashMap;

public interface ILogger{
	public void traceLog( String traceInfo ) throws MnsException;
	public void normalLog( HashMap data ) throws MnsException;
}
