/*
 * Sends an SMS by writing form-encoded parameters to the HTTP URL configured as the SMS address.
 * sendMsg reads sender, receiver and content from the map and builds a name/value array. It probes
 * the host with a few socket attempts, then writes the body produced by buildContent and copies
 * the response to standard output. I/O failures, including a malformed URL, are wrapped in
 * MnsException MNS-E0001.
 */
package com.norlador.ltfp.mns.channel;

import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.mns.ISender;
import com.norlador.ltfp.mns.MnsException;
import com.norlador.ltfp.mns.MnsMetaData;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;

public class SmsSender implements ISender {

	public SmsSender() {
	}

	@Override
	public void sendMsg(HashMap info) throws MnsException {

		String myURL = MnsMetaData.getSmsIP();

	    String aSender = info.get("sender").toString();
	    String aReceiver = info.get("emaillist").toString();
	    String aSubject = info.get("subject").toString();
	    String aMsg = info.get("content").toString();


		// Names sit at even indexes and values at the odd index after them; buildContent depends
		// on this pairing. The trailing ";" on four values is encoded as well, giving "%3B".
		String [] para=new String[12];
		para[0]="sname";
		para[1]=";";

		para[2]="login";
		para[3]="1"+";";

		para[4]="mobile";
		para[5]= aReceiver+";";

		para[6]="msg";
		para[7]= aMsg+";";


		para[8]="user";
		para[9]= aSender;

		para[10]="passwd";
		para[11]= MnsMetaData.getSmsPWD();

	    WorkflowLog.debug("SMS URL:"+myURL);

		// If the configured values cannot be read, the code falls back to 3 attempts and 300
		// seconds.
		int retryCount=0;
		try{
		  retryCount = MnsMetaData.getRetryCount().intValue();
		}catch(Exception e){
		  retryCount =3;
		}

		int interval=0;
		try{
		  interval = MnsMetaData.getRetryInterval().intValue();
		}catch(Exception e){
		  interval =300;
		}

		try {
			// The loop stops at the first connection; an exception is logged and the next attempt
			// starts without sleeping. After all attempts the HTTP request is made whether or not
			// any probe connected.
			for (int i=0; i <retryCount ; i++) {
				try {
				  Socket client = new Socket(myURL, 25);
				  if (client.isConnected()) {
				    client.close();
				    break;
				  }
				  Thread.sleep(interval * 1000);
				} catch (UnknownHostException e) {
				  WorkflowLog.error("Can't connect the mail host! Reconnect......\n"
				                    +ExceptionMsgUtil.getStacktrace(e));
				}catch(Exception e){
				  WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				}
			}

			URL url = new URL(myURL);
			URLConnection uc = url.openConnection();      //产生urlconnection对象
	    	// A non-HTTP URL is logged and thrown as MNS-E0001.
	    	if (!(uc instanceof HttpURLConnection)) {
	    		WorkflowLog.error("Wrong connection type");
	    		throw new MnsException("MNS-E0001","Wrong connection type");
	    	}

		HttpURLConnection hc= (HttpURLConnection) uc; //产生HttpURLConnection对象
		uc.setDoOutput(true);                         //设置输出参数
		uc.setUseCaches(false);
		uc.setRequestProperty("Content-Type",
		                      "application/x-www-form-urlencoded");
			System.out.println("para.toString():"+para.toString());
			String content = buildContent(para);

			System.out.println("content.length():"+content.length());

			// The length is a char count; writeBytes writes one byte per char and the encoded
			// string is ASCII, so it matches the bytes sent.
			uc.setRequestProperty("Content-Length",
			                      ""+content.length());
			hc.setRequestMethod("GET");

			OutputStream os = uc.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.writeBytes(content);

			dos.flush();
			dos.close();

			// Reads the response byte by byte and prints each as a char, so multi-byte text is not
			// decoded.
			InputStream is = uc.getInputStream();
			int ch;
			while ((ch = is.read()) != -1) {
			System.out.print((char)ch);
			}

			is.close();

		} catch (IOException e) {
		    throw new MnsException("MNS-E0001","",e);
		}
	}


	// 将参数数组拼装为 key=value&key=value 形式的编码串
	public String buildContent(String[] args) {
	    // Each item is URL-encoded with the platform default charset, followed by "=" at even
	    // indexes and "&" at odd ones. For example {"login","1;","user","u"} gives
	    // "login=1%3B&user=u&", and the last char is cut to leave "login=1%3B&user=u". An empty
	    // array makes setLength(-1) throw.
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < args.length; i++) {
	      String encodedItem = URLEncoder.encode(args[i]);
	      sb.append(encodedItem);
	      if(i%2==0){
	        sb.append("=");
	      }else{
	        sb.append("&");
	      }
	    }
	    sb.setLength(sb.length() - 1);
	    return sb.toString();
	  }


}
