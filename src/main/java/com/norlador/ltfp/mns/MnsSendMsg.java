/*
 * Does the actual sending behind Mns. getMsgBody renders a template through TemplateParser and
 * wraps any failure as CMN-E0101. One sendMsg walks a receiver list and sends each entry through
 * the sender that ChannelFactory resolves for it. The cc/bcc overload goes straight to
 * EmailSender. The last overload either sends by EmailSender at once or hands the message to the
 * IRegister chosen by RegisterFactory, depending on the send type. These last two log and rethrow
 * an MnsException unchanged.
 */
package com.norlador.ltfp.mns;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.channel.EmailSender;
import com.norlador.ltfp.mns.template.TemplateParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class MnsSendMsg {
	/**
	 * 获得模板解析字符串
	 * @param aTemplateFile
	 * @param aTmpParam
	 * @return
	 * @throws MnsException
	 */
	public String getMsgBody( String aTemplateFile, HashMap aTmpParam ) throws MnsException {
		String msg = null;
		try {
			TemplateParser temParser = new TemplateParser();
			msg = temParser.getMsgBody( aTemplateFile, aTmpParam );
			return msg;
		}
		catch ( Exception e ) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw new MnsException( "CMN-E0101" , "系统错误" , e );
		}
	}
	
	/**
	 * 按接收者逐个发送：Hashtable 接收者按其 channel 发送，String 接收者按邮件发送
	 * @param aSender
	 * @param aSenderName
	 * @param aReceiverList
	 * @param aSubject
	 * @param aMsg
	 * @param aSendType
	 * @throws MnsException
	 */
	public void sendMsg( String aSender , String aSenderName , ArrayList aReceiverList , String aSubject , String aMsg,
			String aSendType )
			throws MnsException {
		// A null sender replaces both sender and sender name with the configured SMTP account,
		// discarding any sender name the caller gave.
		if ( aSender == null ) {
			aSender = MnsMetaData.getSmtpSender();
			aSenderName = MnsMetaData.getSmtpSenderName();
		}
		// Receivers are sent one at a time; a failure or an unsupported entry throws mid-loop,
		// after earlier receivers have already been sent.
		for ( int i = 0 ; i < aReceiverList.size() ; i++ ) {
			Object receiver = aReceiverList.get( i );

			String aReceiver = null;

			// A Hashtable entry names its own channel, e.g. channel "SMS" resolves to
			// channel.SmsSender; its "address" value becomes the recipient.
			if ( receiver instanceof java.util.Hashtable ) {
				Hashtable ht = (Hashtable) receiver;
				String channel = (String) ht.get( "channel" );
				aReceiver = (String) ht.get( "address" );

				// Every channel gets the same five keys; the recipient goes under "emaillist" even
				// for non-email channels.
				HashMap info = new HashMap();
				info.put( "sender" , aSender );
				info.put( "senderName" , aSenderName );
				info.put( "emaillist" , aReceiver );
				info.put( "subject" , aSubject );
				info.put( "content" , aMsg );

				ISender sender = ChannelFactory.getSender( channel );
				sender.sendMsg( info );
			}
			else if ( receiver instanceof String ) {
				aReceiver = (String) receiver;

				HashMap info = new HashMap();
				info.put( "sender" , aSender );
				info.put( "senderName" , aSenderName );
				info.put( "emaillist" , aReceiver );
				info.put( "subject" , aSubject );
				info.put( "content" , aMsg );

				// A new sender instance is created for every receiver.
				ISender sender = ChannelFactory.getSender( "email" );
				sender.sendMsg( info );
			}
			else {
				throw new MnsException( "CMN-E0101" , "系统错误" , new Exception( "不支持的接收者数据类型对象或格式" ) );
			}
		}
	}
	
	/**
	 * 带 cclist bcclist 的邮件发送
	 * @param aSender
	 * @param aSenderName
	 * @param aReceiverEmailList
	 * @param aCCEmailList
	 * @param aBCCEmailList
	 * @param aSubject
	 * @param aMsg
	 * @throws MnsException
	 */
	public void sendMsg( String aSender , String aSenderName , ArrayList aReceiverEmailList,
			ArrayList aCCEmailList, ArrayList aBCCEmailList ,
			String aSubject , String aMsg, ArrayList aAttachFile , List insertPic  ) throws MnsException {
		// No sync or async choice here: the message always goes straight to EmailSender with both
		// cc and bcc lists.
		try {
			EmailSender emailSender = new EmailSender();
			emailSender.sendMsg( aSender , aSenderName , aReceiverEmailList, aSubject , aMsg
					, aCCEmailList, aBCCEmailList , aAttachFile, insertPic );
		}
		catch( MnsException e ) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
	/**
	 * 对外接口核心,对于邮件，sync 表明同步直接发出，否则为异步处理！！！
	 * @param aSender
	 * @param aSenderName
	 * @param aReceiverEmailList
	 * @param aSubject
	 * @param aMsg
	 * @param aSendType
	 * @param aCCEmailList
	 * @throws MnsException
	 */
	public void sendMsg( String aSender , String aSenderName , ArrayList aReceiverEmailList,
			String aSubject , String aMsg ,
			ArrayList aCCEmailList , ArrayList aAttachFile ,
			String aSendType, List insertPic )
			throws MnsException {
		try {
			// Compared with Mns.SYNC ("0") ignoring case; a null send type would raise
			// NullPointerException here, which Mns rules out before calling.
			if ( aSendType.equalsIgnoreCase( Mns.SYNC ) ) {
				EmailSender emailSender = new EmailSender();
				emailSender.sendMsg( aSender , aSenderName , aReceiverEmailList , aSubject , aMsg
						, aCCEmailList, aAttachFile ,insertPic );
			}
			else {
				// Registering takes no picture list, so inline pictures are not carried on this
				// path.
				IRegister reg = RegisterFactory.getRegister();
				reg.register( aSender , aSenderName , aReceiverEmailList , aSubject , aMsg
						, aCCEmailList , aAttachFile );
			}
		}
		catch ( MnsException e ) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			throw e;
		}
	}
}
