/*
 * Chooses the logger from the MNS.LogType setting: either a configured class loaded by name, or
 * InternalLog.
 */
package com.norlador.ltfp.mns;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.log.InternalLog;

public class LogFactory {

	public static ILogger getLogger() throws MnsException {
		try {
			ILogger logger = null;
			String logType = MnsMetaData.getLogType();
			// Only "1" loads MNS.LogClass; a missing type reads as "0", so every other value falls
			// through to InternalLog, and a failed class load becomes CMN-E0105.
			if ( logType.equalsIgnoreCase( MnsMetaData.LOG_USE_OTHERTYPE ) ) {
				logger = (ILogger) Class.forName( MnsMetaData.getLogClass() ).newInstance();
			}
			else {
				logger = new InternalLog();
			}
			return logger;
		}
		catch ( Exception e ) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new MnsException( "CMN-E0105" , "找不到指定的类" , e );
		}
	}
}
