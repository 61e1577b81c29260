/*
 * Entry point for sending messages: it checks the required arguments, then forwards each call to
 * the one MnsSendMsg created in the constructor. getMsgBody renders a template and also stores the
 * picture list that a later call of the eight-argument sendMsg passes on as inline images. That
 * call must therefore follow getMsgBody on the same instance if the message is to carry pictures.
 * A missing required argument throws CMN-E0204 before any sending starts.
 */
package com.norlador.ltfp.mns;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Mns {
	/**
	 * The eight-argument sendMsg compares the send type with this value, ignoring case; any other
	 * value takes the registering path instead of sending at once.
	 */
	public static String SYNC = "0";					 	//同步注册
	public static String ASYNC = "1";						//异步注册
	private MnsSendMsg mns;

	/**
	 * Shared between calls: set by each getMsgBody and read only by the eight-argument sendMsg, so
	 * pictures from one template stay attached until the next getMsgBody replaces them; starts as
	 * null.
	 */
	private List insertPic = null;							//发送邮件时内嵌图片
	public Mns() {
		try{
			mns = new MnsSendMsg();
		}catch( Exception e ){
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
	}

	/**
	 * 
	 * @param aTemplateFile		发送模板名
	 * @param aTmpParam			模板参数
	 * @param picList			插入的图片参数
	 * @return
	 * @throws MnsException
	 */
	public String getMsgBody( String aTemplateFile, HashMap aTmpParam ,List picList ) throws MnsException {
		if ( aTemplateFile == null ) {
			throw new MnsException( "CMN-E0204" , "参数不能为空" );
		}

		String msgBody = null;
		try {
			// Stored before rendering, so the list is kept even if rendering then throws.
			insertPic = picList;
			msgBody = mns.getMsgBody( aTemplateFile , aTmpParam );
			return msgBody;
		}
		catch ( MnsException e ) {
			throw e;
		}
	}

	/**
	 * @param aSender
	 * @param aSenderName
	 * @param aReceiverList
	 * @param aSubject
	 * @param aMsg
	 * @param aSendType
	 * @throws MnsException
	 */
	public void sendMsg( String aSender , String aSenderName , ArrayList aReceiverList , String aSubject , String aMsg , String aSendType )
			throws MnsException {
		// Sender and sender name may be null here; MnsSendMsg then substitutes the configured SMTP
		// account. The receiver list may mix String addresses and Hashtable entries that name a
		// channel.
		if ( aReceiverList == null || aReceiverList.size() == 0 || aSubject == null || aMsg == null ||
				aSendType == null ) {
			throw new MnsException( "CMN-E0204" , "参数不能为空" );
		}
		try {
			mns.sendMsg( aSender , aSenderName , aReceiverList , aSubject , aMsg , aSendType );
			return;
		}
		catch ( MnsException e ) {
			throw e;
		}
	}
	
	/**
	 * 带 ccList bccList 的接口
	 * @param aSender
	 * @param aSenderName
	 * @param aReceiverList
	 * @param ccList
	 * @param bccList
	 * @param aSubject
	 * @param aMsg
	 * @throws MnsException
	 */
	public void sendMsg( String aSender , String aSenderName , ArrayList aReceiverList ,
				ArrayList ccList , ArrayList bccList , 
				String aSubject , String aMsg )
			throws MnsException {
		// Same checks without a send type, since this overload always goes straight to email; cc
		// and bcc lists may be null.
		if ( aReceiverList == null || aReceiverList.size() == 0 || aSubject == null || aMsg == null 
			) {
		throw new MnsException( "CMN-E0204" , "参数不能为空" );
		}
		try {
			// No attachments or inline pictures are passed, even if getMsgBody stored some.
			mns.sendMsg( aSender , aSenderName , aReceiverList ,ccList , bccList , aSubject , aMsg , null , null );
			return;
		}
		catch ( MnsException e ) {
			throw e;
		}
	}

	/**
	 *  这里的消息aMsg是通过getMsgBody()返回的内容（一串字符串，可包含html的tags）
	 *  aSendType为Mns.SYNC时同步直接通过邮件插件发出，否则为异步，先注册，后由该插件的任务发出
	 *  @param aSender
	 *  @param aSenderName
	 *  @param aReceiverEmailList
	 *  @param aSubject
	 *  @param aMsg
	 *  @param aCCEmailList
	 *  @param aAttachFile
	 *  @param aSendType： Mns.SYNC  为同步操作，否则为异步处理。
	 *  @throws MnsException
	 */
	public void sendMsg( String aSender , String aSenderName , ArrayList aReceiverEmailList ,
				String aSubject , String aMsg , ArrayList aCCEmailList , ArrayList aAttachFile , String aSendType )
			throws MnsException {
		if ( aReceiverEmailList == null || aReceiverEmailList.size() == 0 || aSubject == null || aMsg == null 
				|| aSendType == null ) {
			throw new MnsException( "CMN-E0204" , "参数不能为空" );
		}
		
			try {
			// Passes the pictures stored by the last getMsgBody; on the registering path they are
			// dropped, because IRegister takes no picture list.
			mns.sendMsg( aSender , aSenderName , aReceiverEmailList , aSubject , aMsg , aCCEmailList , aAttachFile , aSendType , insertPic );
			return;
		}
		catch ( MnsException e ) {
			throw e;
		}
	}

	
	/**
	 * Exercises the cc/bcc overload with a null sender, the receiver list doubling as the cc list
	 * and no bcc list; any MnsException is only logged.
	 */
	public static void main( String[] args ) {
		Mns mns = new Mns();
		String email = "receiver@mail.example";
		String msg = "测试邮件,不用回复.";
		ArrayList receiveList = new ArrayList();
		receiveList.add( email );

		ArrayList ccList = new ArrayList();
		ccList.add( "copy@mail.example" );
		
		ArrayList bccList = new ArrayList();
		bccList.add( "copy@mail.example" );
		
		try {
			mns.sendMsg( null , null , receiveList, receiveList, null , "test4", msg );
		}
		catch ( MnsException e ) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
	}
}
