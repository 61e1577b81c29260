package com.norlador.ltfp.mns;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

public class ChannelFactory {

	/**
	 * Builds the class name from the channel, so "email", "EMAIL" and "eMail" all load
	 * com.norlador.ltfp.mns.channel.EmailSender.
	 */
	public static ISender getSender(String aChannel) throws MnsException {
		try {
			ISender sender = null;
			// A null or empty channel throws here and is reported as CMN-E0105.
			String s1 = aChannel.substring(0, 1);
			String s2 = aChannel.substring(1);
//			变成 Email  . Sms  . Mms ....
			aChannel = new StringBuffer().append(s1.toUpperCase()).append(s2.toLowerCase()).toString();

			String channelClass = new StringBuffer().append(aChannel).append("Sender").toString();
			sender = (ISender) Class.forName("com.norlador.ltfp.mns.channel."+channelClass).newInstance();
			return sender;
		}
		catch (Exception e) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new MnsException("CMN-E0105","找不到指定的类",e);
		}
	}
}
