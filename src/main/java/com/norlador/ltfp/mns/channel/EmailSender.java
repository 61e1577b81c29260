/*
 * Builds an HTML email with JavaMail and sends it over SMTP, with optional CC/BCC lists, file
 * attachments and inline pictures. Each sending overload first calls tryConnection. When
 * lastTryTime is 0, tryConnection probes the SMTP host on port 25 and creates the static Session
 * with an authenticator; while lastTryTime stays nonzero that Session is reused by every instance.
 * Any failure during a send resets lastTryTime to 0, so the next call probes and rebuilds the
 * Session. The nine-argument overload sends one message to all TO addresses. The eight-argument
 * overload sends a separate copy per TO address, and the map overload feeds a single address into
 * it.
 */
package com.norlador.ltfp.mns.channel;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.ILogger;
import com.norlador.ltfp.mns.ISender;
import com.norlador.ltfp.mns.LogFactory;
import com.norlador.ltfp.mns.MnsException;
import com.norlador.ltfp.mns.MnsMetaData;

import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailSender implements ISender {

	public EmailSender() {

	}
	/**
	  * @param aSender 发件人邮箱
	  * @param aSenderName 发件人显示名字
	  * @param aReceiverEmailList 收件人邮箱列表
	  * @param aSubject 邮件主题
	  * @param aMsg 邮件内容
	  * @param aCCEmailList 抄送地址
	  * @param aBCCEmailList 密送地址
	  * @param aAttachFile 邮件附件
	  * @param insertPic 插入的图片
	  * @throws com.norlador.ltfp.mns.MnsException
	 */
	public void sendMsg(String aSender, String aSenderName,
									ArrayList aReceiverEmailList, String aSubject,
									String aMsg,
									ArrayList aCCEmailList,ArrayList aBCCEmailList,
									ArrayList aAttachFile,List insertPic) throws
			MnsException {
		// tryConnection must run before the MimeMessage is created, because session stays null
		// until the first successful probe.
		WorkflowLog.debug("开始发送消息．．．．．");
		tryConnection();

		// A null sender is replaced by the configured SMTP sender, and the sender name is then
		// overwritten by the configured name even if one was passed.
		if (aSender == null) {
			aSender = MnsMetaData.getSmtpSender();
			aSenderName = MnsMetaData.getSmtpSenderName();
		}

        // Only these seven fields go to the ILogger; the BCC list and the inline pictures are not
        // logged.
        HashMap info = new HashMap();
	    info.put("sender", aSender);
	    info.put("senderName", aSenderName);
	    info.put("subject", aSubject);
	    info.put("content", aMsg);
	    info.put("attachfile", aAttachFile);
	    info.put("receiveremaillist", aReceiverEmailList);
	    info.put("ccemaillist", aCCEmailList);
	    ILogger logger=LogFactory.getLogger();
	    logger.normalLog(info);

		String address="";
		try {

			Message message = new MimeMessage(session);

			// The display name is used only when it has non-blank text; for example "  " falls
			// back to the bare address.
			if (aSenderName != null &&aSenderName.trim().length() != 0) {
				message.setFrom(new InternetAddress(aSender, aSenderName));
			} else {
				message.setFrom(new InternetAddress(aSender));
			}

			// Null or empty lists are skipped; every element must be a String, otherwise the
			// ClassCastException is caught below and wrapped like any other failure.
			if (aReceiverEmailList != null && aReceiverEmailList.size() != 0) {
				Iterator itRc = aReceiverEmailList.iterator();
				while (itRc.hasNext()) {
					// 遍历添加收件人
					String rcAddress = (String) itRc.next();
					message.addRecipient(Message.RecipientType.TO,new InternetAddress(rcAddress));
				}
			}

			if (aCCEmailList != null  && aCCEmailList.size() != 0) {
				Iterator itCC = aCCEmailList.iterator();
				while (itCC.hasNext()) {
					String CCaddress = (String) itCC.next();
					message.addRecipient(Message.RecipientType.CC,new InternetAddress(CCaddress));
				}
			}

			if (aBCCEmailList != null  && aBCCEmailList.size() != 0) {
				Iterator itBCC = aBCCEmailList.iterator();
				while (itBCC.hasNext()) {
					String BCCaddress = (String) itBCC.next();
					message.addRecipient(Message.RecipientType.BCC,new InternetAddress(BCCaddress));
				}
			}



			message.setSubject(aSubject);
			BodyPart msgBodyPart = new MimeBodyPart();
			// The body is re-encoded so each GB2312 byte becomes one ISO-8859-1 char; a two-byte
			// Chinese character therefore becomes two chars in the HTML part.
			msgBodyPart.setContent(new String(aMsg.getBytes("GB2312"),"8859_1"), "text/html");
		    // "related" lets the inline pictures added below travel as parts the HTML body can
		    // refer to by Content-ID.
		    Multipart multipart = new MimeMultipart("related");  //create the Multipart
		    multipart.addBodyPart(msgBodyPart);  //add the BodyPart to the Multipart

			if (aAttachFile != null) {
				Iterator itAtt = aAttachFile.iterator();
				while (itAtt.hasNext()) {
					msgBodyPart = new MimeBodyPart();
					String attach = (String) itAtt.next();
					DataSource fds = new FileDataSource(attach);

					// 附件名只保留文件名部分
					int index = attach.lastIndexOf("/");
					// Only '/' separators are stripped. "/data/a.pdf" has index 5 and becomes
					// "a.pdf", while "/a.pdf" (index 0) and "dir/" (slash last) keep the full
					// string.
					if (index >0 && index<attach.length()-1){
						attach = attach.substring(index+1);
					}

					msgBodyPart.setFileName(attach);
					msgBodyPart.setDataHandler(new DataHandler(fds));
					multipart.addBodyPart(msgBodyPart);
				}
			}

			//插入图片：
		    if (insertPic != null) {
			    Iterator it = insertPic.iterator();
			    // Content-IDs are numbered from 1 in list order, so the first picture is "img1",
			    // the second "img2".
			    int i=1;
				while (it.hasNext()) {
					msgBodyPart = new MimeBodyPart();
					String pic = (String) it.next();
					DataSource fds = new FileDataSource(pic);
					msgBodyPart.setDataHandler(new DataHandler(fds));
					// Unlike attachments, a picture keeps its full path as the file name.
					msgBodyPart.setFileName(pic);
					String ins = "img"+i;
					msgBodyPart.setHeader("Content-ID",  ins);
					multipart.addBodyPart(msgBodyPart);
					i++;
					message.setContent(multipart);
				}
		    }
		    // Sets the content even when there are no pictures, so the body and attachments are
		    // always attached.
		    message.setContent(multipart);
			// 发送
			Transport trans = session.getTransport("smtp");
			trans.connect();
			try {
				Transport.send(message);
				// A successful send refreshes lastTryTime; any nonzero value keeps tryConnection
				// from probing again.
				lastTryTime = System.currentTimeMillis();
			} finally {
				trans.close();
			}

			WorkflowLog.debug("发送消息结束．．．．．");
		}
		catch (Exception e) {
			WorkflowLog.error("发送失败,未发送邮件地址: " + address);
			// Resetting to 0 makes the next call re-probe the server and rebuild the Session;
			// every exception, from a bad address to a missing attachment file, leaves as
			// CMN-E0101.
			lastTryTime =0;
			throw new MnsException("CMN-E0101", "系统错误", e);
		}
	}


	/**
	 * Same message building as above but without BCC, and each TO address is sent its own copy.
	 */
	public void sendMsg(String aSender, String aSenderName, ArrayList aReceiverEmailList, String aSubject, String aMsg, ArrayList aCCEmailList, ArrayList aAttachFile, List insertPic) throws MnsException {
        WorkflowLog.debug("开始发送消息．．．．．");
        tryConnection();

        if (aSender == null) {
           aSender = MnsMetaData.getSmtpSender();
		   aSenderName = MnsMetaData.getSmtpSenderName();
		}


        HashMap info = new HashMap();
        info.put("sender", aSender);
        info.put("senderName", aSenderName);
        info.put("subject", aSubject);
        info.put("content", aMsg);
        info.put("attachfile", aAttachFile);
        info.put("receiveremaillist", aReceiverEmailList);
        info.put("ccemaillist", aCCEmailList);
        ILogger logger=LogFactory.getLogger();
        logger.normalLog(info);

        String address="";
        try {
            Message message = new MimeMessage(session);
            if(aSenderName != null && aSenderName.trim().length() != 0) {
            	message.setFrom(new InternetAddress(aSender, aSenderName));
            } else {
                message.setFrom(new InternetAddress(aSender));
            }

			// Only null is checked here; an empty CC list just loops zero times. CC addresses stay
			// on every per-receiver copy.
			if (aCCEmailList != null) {
				Iterator itCC = aCCEmailList.iterator();
				while (itCC.hasNext()) {
					String CCaddress = (String) itCC.next();
					message.addRecipient(Message.RecipientType.CC,new InternetAddress(CCaddress));
				}
			}

            message.setSubject(aSubject);
    	    BodyPart msgBodyPart = new MimeBodyPart();
    		msgBodyPart.setContent(new String(aMsg.getBytes("GB2312"),"8859_1"), "text/html");
    	    Multipart multipart = new MimeMultipart("related");  //create the Multipart
    	    multipart.addBodyPart(msgBodyPart);  //add the BodyPart to the Multipart

    	    if (aAttachFile != null) {
                Iterator itAtt = aAttachFile.iterator();
                while (itAtt.hasNext()) {
            	    msgBodyPart = new MimeBodyPart();
            	    String attach = (String) itAtt.next();
            	    DataSource fds = new FileDataSource(attach);

            		// 附件名只保留文件名部分
            	    int index = attach.lastIndexOf("/");
					if (index >0 && index<attach.length()-1){
						attach = attach.substring(index+1);
					}

            		msgBodyPart.setFileName(attach);

                    msgBodyPart.setDataHandler(new DataHandler(fds));
          		    multipart.addBodyPart(msgBodyPart);
                }
        	}
    	    //插入图片：
		    if (insertPic != null) {
			    Iterator it = insertPic.iterator();
			    int i=1;
				while (it.hasNext()) {
					msgBodyPart = new MimeBodyPart();
					String pic = (String) it.next();
					DataSource fds = new FileDataSource(pic);
					msgBodyPart.setDataHandler(new DataHandler(fds));
					msgBodyPart.setFileName(pic);
					String ins = "img"+i;
					msgBodyPart.setHeader("Content-ID",  ins);
					multipart.addBodyPart(msgBodyPart);
					i++;
					message.setContent(multipart);
				}
		    }


    	    // 逐个收件人发送
    	    Iterator itRe = aReceiverEmailList.iterator();
    	    while (itRe.hasNext()) {
    	    	// address holds the current receiver, so the error log names the one that failed;
    	    	// earlier receivers were already sent.
    	    	address = (String) itRe.next();
    	    	message.setRecipient(Message.RecipientType.TO,new InternetAddress(address));
    		    message.setContent(multipart);
                Transport trans = session.getTransport("smtp");
            	  trans.connect();
            	  try {
            	    Transport.send(message);
                    lastTryTime = System.currentTimeMillis();
            	  } finally {
                    trans.close();
            	  }
    	    }

            WorkflowLog.debug("发送消息结束．．．．．");
        }
        catch (Exception e) {
            WorkflowLog.error("发送失败,未发送邮件地址: " + address);
            lastTryTime =0;
            throw new MnsException("CMN-E0101", "系统错误", e);
        }
   }


	/**
	 * 0 means no usable Session; otherwise it holds the time of the last successful probe or send.
	 * It is static and shared by all instances.
	 */
	static long lastTryTime = 0;
	static long delayTime = 60 * 3 * 1000;
	/**
	 * Created only inside tryConnection and shared by all instances.
	 */
	static Session session;
	static Transport trans;

	/**
	 * Does nothing while lastTryTime is nonzero; otherwise probes the SMTP host and, on success,
	 * builds a new authenticated Session.
	 */
	private void tryConnection() throws MnsException {
		if (lastTryTime == 0) {

			//身份验证
			MyAuthenticator myAuth = new MyAuthenticator(MnsMetaData.
					getSmtpSender(),  //获得smtp邮件发送者
					MnsMetaData.getSmtpPWD());  //获得登录密码
			WorkflowLog.debug("身份验证通过．．．");

			// With retry 3 and interval 5, up to three connect attempts are made, waiting 5
			// seconds after each failed one. A retry count of 0 skips the loop and always throws.
			int retry = MnsMetaData.getRetryCount().intValue();
			int interval = MnsMetaData.getRetryInterval().intValue();
			boolean isConn = false;
			for (int i = 0; i < retry; i++) {
				try {
					// The socket only tests reachability on port 25 and is closed at once; the
					// mail itself goes through the Session.
					Socket client = new Socket(MnsMetaData.getSmtpIP(), 25);
					if (client.isConnected()) {
						isConn = true;
						client.close();
						break;
					}
					Thread.sleep(interval * 1000);
					WorkflowLog.debug("waiting for a minute.");
				}
				catch (Exception e) {
					try {
						// The wait happens after every failed attempt, including the last one.
						Thread.sleep(interval * 1000);
					}
					catch (Exception ee) {
					}
					WorkflowLog.error("waiting for a minute.");
					lastTryTime = 0;
					WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));

				}
			}

     		// Throws only when no attempt connected; the Session is left unchanged in that case.
     		if (isConn == false) {
     			throw new MnsException("CMN-E0101", "系统错误-不能连接到SMTP服务器！");
     		}

			lastTryTime = System.currentTimeMillis();
			Properties props = new Properties();
			props.setProperty("mail.smtp.host", MnsMetaData.getSmtpIP());

			// With auth on, JavaMail asks myAuth for the configured sender and password when it
			// connects to the host given above.
			props.setProperty("mail.smtp.auth", "true");

			session = Session.getInstance(props, myAuth);
		}

	}


    /**
     * Each key must be present and non-null, or toString throws a NullPointerException before any
     * sending starts.
     */
    public void sendMsg(HashMap info) throws MnsException {
        String aSender = info.get("sender").toString();
        String aSenderName=info.get("senderName").toString();
        String aReceiver = info.get("emaillist").toString();
        ArrayList aReceiverList=new ArrayList();
        // The "emaillist" value becomes one string and goes as the single TO address.
        aReceiverList.add(aReceiver);
        String aSubject = info.get("subject").toString();
        String aMsg=info.get("content").toString();

        // No CC, attachments or pictures; the per-receiver overload is used.
        sendMsg(aSender,aSenderName, aReceiverList, aSubject, aMsg, null,null,null);

	}
	/**
	 * Sends three test messages; the first triggers the probe and Session creation, and the next
	 * two reuse it if the first succeeds.
	 */
	public static void main(String[] args) {

		EmailSender sender = new EmailSender();

		ArrayList receiveList=new ArrayList();
		receiveList.add("receiver@mail.example");

		try {
			sender.sendMsg("sender@mail.example",null,receiveList,"EmailSender Test","hello",null,null,null);
			sender.sendMsg("sender@mail.example",null,receiveList,"EmailSender Test","hello1",null,null,null);
			sender.sendMsg("sender@mail.example",null,receiveList,"EmailSender Test","hello2",null,null,null);
		} catch (Exception e) {
			WorkflowLog.error("Test in EmailSender: "+ExceptionMsgUtil.getStacktrace(e));
		}

	}

}
