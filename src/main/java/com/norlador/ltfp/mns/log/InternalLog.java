/*
 * Writes mail-send records through log4j. normalLog puts one line (sender, subject, content,
 * recipients, CC addresses and attachments) into a new file under a per-day folder below
 * MnsMetaData's log path. It attaches a FileAppender only for that call, then removes and closes
 * it. traceLog reloads log4j settings from a log4j.xml resource on every call and reports an
 * unsent address on the "mns.log" logger, falling back to standard output if that fails.
 */
package com.norlador.ltfp.mns.log;

import com.norlador.ltfp.mns.ILogger;
import com.norlador.ltfp.mns.MnsException;
import com.norlador.ltfp.mns.MnsMetaData;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * <p>标题: 信息管理系统(Message Notification Service)</p>
 * <p>描述: 内部日志组件,实现邮件发送的内部日志输出功能</p>
 */

public class InternalLog implements ILogger{

    /**
     * 记录发送成功邮件日志
     * @param info 邮件信息(发送人、主题、内容、收件人、CC地址、附件)
     */
    public void normalLog(HashMap info) throws MnsException {

        // log4j returns the same Logger for this literal name on every call, so the appender added
        // below must be removed afterwards or later messages would also go into this call's file.
        Logger log = Logger.getLogger("InternalLog.class");
        PatternLayout layout = new PatternLayout( "%d [%t] %-5p %c - %m%n" );
        FileAppender fileAppender = null;

        //读取邮件信息
        String sender = (String)info.get("sender");
        String Subject = (String)info.get("subject");
        String Content = (String)info.get("content");
        // Any of these lists may be absent; null lists are skipped when the message is built, but
        // a value of another type fails the cast.
        ArrayList receiverEmails = (ArrayList)info.get("receiveremaillist");
        ArrayList ccEmails = (ArrayList)info.get("ccemaillist");
        ArrayList attachFiles = (ArrayList)info.get("attachfile");

        //set file address
        Date today = new Date();
        // Month and day are zero-padded, so March 5 gives "0305" after the year.
        String foldname = new SimpleDateFormat("yyyyMMdd").format(today);
        File filepath = new File(MnsMetaData.getLogPath()+"/"+foldname);
        if(!filepath.exists())filepath.mkdirs();
        Random ra = new Random();
        // A subject of "a/b" with a random value of -42 gives "a_b-42.log"; the random part may be
        // negative, and a null subject yields "null".
        String filename = toFileName(Subject)+ra.nextInt()+".log";
        try
        {
            // append=false truncates any existing file of the same name; a failure is rethrown as
            // MnsException code MNS-E0005.
            fileAppender = new FileAppender(layout,filepath+"/"+filename,false);
        }catch(Exception ex){
            ex.printStackTrace();
            throw new MnsException("MNS-E0005","",ex);
        }
        log.addAppender(fileAppender);

        //set message pattern
        StringBuffer pattern = new StringBuffer();
        pattern.append("发送人:"+sender+";");
        pattern.append("消息主题:"+Subject+";");
        pattern.append("内容:"+Content+";");
        // Each address is followed by a space and the section ends with a full-width semicolon;
        // the attachment section below has no terminator.
        if (receiverEmails != null) {
            pattern.append("收件人:");
            Iterator receivetor = receiverEmails.iterator();
            while (receivetor.hasNext()) {
                String receiverEmail = (String) receivetor.next();
                pattern.append(receiverEmail + " ");
            }
            pattern.append("；");
        }

        if (ccEmails != null) {
            pattern.append("CC地址:");
            Iterator ccemailtor = ccEmails.iterator();
            while (ccemailtor.hasNext()) {
                String ccemail = (String) ccemailtor.next();
                pattern.append(ccemail + " ");
            }
            pattern.append("；");
        }

        if(null!=attachFiles){
            pattern.append("附件:");
            Iterator attfletor = attachFiles.iterator();
            while(attfletor.hasNext()){
                String attfile = (String) attfletor.next();
                pattern.append(attfile + " ");
            }
        }

        // The message is written before the appender is detached, and close releases the file
        // handle.
        log.info(pattern.toString());
        log.removeAppender(fileAppender);//去掉该日志器的appender
        fileAppender.close();//关掉文件流

    }
    /**
     * 记录发送失败邮件日志
     * @param address 收件人邮件地址
     */

    public void traceLog(String address) throws MnsException {
        try {

            //DOMConfigurator is used for configuring logger parameters
            //from system properties and files(here log4j.xml)
            String Path = "log4j.xml";
            // A path without a leading slash is looked up in this class's package.
            URL url = InternalLog.class.getResource(Path);
            // Configuration is reloaded from the resource on each call.
            DOMConfigurator.configure(url);
            Logger log = Logger.getLogger("mns.log");
            log.error("发送失败,未发送邮件地址: " + address);
        }catch (Exception e) {
            // If configuration or logging throws, the address still reaches standard output.
            System.out.println("发送失败,未发送邮件地址: " + address);
            e.printStackTrace();
        }
    }

    /**for test*/
    public static void main(String[] args) {
        InternalLog il = new InternalLog();
        HashMap info = new HashMap();
        info.put("address","aaa@mail.example");
        info.put("subject","ssfsd");
        info.put("content","21324234");
        try {
            il.normalLog(info);
            il.traceLog("test@mail.example");
        }catch (Exception e) {
            e.toString();
        }
    }
    /**
     * String.valueOf turns null into "null", and both path separators become underscores so the
     * subject cannot add folder levels.
     */
    private static String toFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace('\\', '_');
    }

}
