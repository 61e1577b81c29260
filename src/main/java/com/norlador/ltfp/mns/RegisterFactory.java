/*
 * Picks where non-sync emails are registered from the MNS.RegisterType setting: a class named by
 * MNS.RegisterClass when the type is "1", otherwise STSRegister.
 */
package com.norlador.ltfp.mns;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.channel.STSRegister;

public class RegisterFactory {
	public static IRegister getRegister() throws MnsException {
		try {
			IRegister register = null;
			String registerType = MnsMetaData.getRegisterType();
			// Class load or instantiation failures, including an empty class name, become
			// CMN-E0105 after the stack trace is logged.
			if ( registerType.equalsIgnoreCase( MnsMetaData.REGISTER_USE_OTHERTYPE ) ) {
				register = (IRegister) Class.forName( MnsMetaData.getRegisterClass() ).newInstance();
			}
			else {
				register = new STSRegister();
			}
			return register;
		}
		catch ( Exception e ) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new MnsException( "CMN-E0105" , "找不到指定的类" , e );
		}
	}
}
