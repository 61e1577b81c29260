/*
 * Static accessors for messaging settings, read from two sources: MNS.* keys in an LTProperty
 * loaded once when the class initializes, and SMTP and template values from ConfigInfo. Most
 * getters turn a missing value into an empty string after printing a notice, so callers see ""
 * rather than null. The log type, retry count and retry interval getters return defaults instead,
 * and getTempPath returns the ConfigInfo value as is. The constants are the values LogFactory and
 * RegisterFactory compare these settings against.
 */
package com.norlador.ltfp.mns;

import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.exception.ExceptionMsgUtil;
import com.norlador.intelliflow.util.log.WorkflowLog;
import com.norlador.ltfp.common.LTProperty;

import java.math.BigDecimal;

public class MnsMetaData {
	/**
	 * LogFactory tests only LOG_USE_OTHERTYPE; this value is also what getLogType returns when the
	 * key is missing.
	 */
	public static final String LOG_USE_LOG4J              = "0";                 //使用log4j
	public static final String LOG_USE_OTHERTYPE          = "1";            //使用其他的（自定义的）
	/**
	 * RegisterFactory tests only the other-type value, so "0", an empty string from a missing key,
	 * or anything else all select STSRegister.
	 */
	public static final String REGISTER_USE_STS           = "0";             //使用REG
	public static final String REGISTER_USE_OTHERTYPE     = "1";        //使用其他的REG

	private static final String RES_SMSIP                 = "MNS.SmsServerIP";
	private static final String RES_SMSPWD                = "MNS.SmsServerPassword";

	private static final String RES_RETRY_INTERVAL        = "MNS.NF_RETRY_INTERVAL";
	private static final String RES_RETRY_COUNT           = "MNS.RETRY_COUNT";

	private static final String RES_LOG_TYPE              = "MNS.LogType";
	private static final String RES_LOG_CLASS             = "MNS.LogClass";
	private static final String RES_REGISTER_TYPE          = "MNS.RegisterType";  //注册消息是否存储类型
	private static final String RES_REGISTER_CLASS         = "MNS.RegisterClass"; //注册消息存储类名
	
	private static final String RES_LOG_PATH              = "MNS.LogPath";
	private static final String RES_ExtAppender           = "MNS.ExtLogger";           //存放log4j.properties中在外部配置的，用于发送邮件信息的appender 名称
    private static final String RES_ExtErrorAppender      = "MNS.ExtErrorLogger";      //存放log4j.properties中在外部配置的，用于发送邮件app错误信息的appender 名称

	private static LTProperty res;

	static {
		// A failed load is logged, not thrown, so class initialization itself completes.
		res = null;
		try {
			res = new LTProperty();
		}
		catch ( Exception e ) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
		}
	}

	public static String getExtAppender() {
		String mns_extappender = res.getProperty( RES_ExtAppender );
		if ( mns_extappender == null ) {
			System.out.println( " " + RES_ExtAppender + " doesn't exist or is null" );
			mns_extappender = "";
		}
		return mns_extappender;
	}
	
	public static String getExtErrorAppender() {
		String mns_exterrorappender = res.getProperty( RES_ExtErrorAppender );
		if ( mns_exterrorappender == null ) {
			System.out.println( " " + RES_ExtErrorAppender + " doesn't exist or is null" );
			mns_exterrorappender = "";
		}
		return mns_exterrorappender;
	}
	
	/**
	 * Unlike the IP, port and password getters, this treats only null as missing, so a blank
	 * configured value is returned unchanged.
	 */
	public static String getSmtpSender() {
		String mns_sender = ConfigInfo.getConfigParameterValue( "SmtpServerUserId" );
		if ( mns_sender == null ) {
			System.out.println( " MNS.SmtpServerUserId doesn't exist or is null" );
			mns_sender = "";
		}
		return mns_sender;
	}
	
	public static String getSmtpSenderName() {
		String mns_senderName = ConfigInfo.getConfigParameterValue( "SmtpServerUserName" );
		if ( mns_senderName == null ) {
			System.out.println( " MNS.SmtpServerUserName doesn't exist or is null" );
			mns_senderName = "";
		}
		return mns_senderName;
	}

	public static String getSmtpIP() {
		String mns_smtpip = ConfigInfo.getConfigParameterValue( "SmtpServerIP" );
		// Blank counts as missing too, so "   " comes back as "".
		if ( mns_smtpip == null || mns_smtpip.trim().length() == 0 ) {
			System.out.println( " MNS.SmtpServerIP doesn't exist or is null" );
			mns_smtpip = "";
		}
		return mns_smtpip;
	}

	public static String getSmtpPort() {
		String mns_smtpport = ConfigInfo.getConfigParameterValue( "SmtpServerPort" );
		if ( mns_smtpport == null || mns_smtpport.trim().length() == 0 ) {
			System.out.println( " MNS.SmtpServerPort doesn't exist or is null" );
			mns_smtpport = "";
		}
		return mns_smtpport;
	}
	
	public static String getSmtpPWD() {
		String mns_smtppwd  = ConfigInfo.getConfigParameterValue( "SmtpServerUserPassword" );
		if ( mns_smtppwd == null || mns_smtppwd.trim().length() == 0 ) {
			System.out.println( " MNS.SmsServerPassword doesn't exist or is null" );
			mns_smtppwd = "";
		}
		return mns_smtppwd;
	}

	public static String getSmsIP() {
		String mns_smsip = res.getProperty( RES_SMSIP );
		if ( mns_smsip == null ) {
			System.out.println( " MNS.SmsServerIP doesn't exist or is null" );
			mns_smsip = "";
		}
		return mns_smsip;
	}

	public static String getSmsPWD() {
		String mns_smspwd = res.getProperty( RES_SMSPWD );
		if ( mns_smspwd == null ) {
			System.out.println( " MNS.SmsServerPassword doesn't exist or is null" );
			mns_smspwd = "";
		}
		return mns_smspwd;
	}

	/**
	 * A missing or empty value gives 3; a set value must parse as a decimal, e.g. "5" gives 5,
	 * while "five" or " 5" throws NumberFormatException.
	 */
	public static BigDecimal getRetryCount() {
		String retry_count = res.getProperty( RES_RETRY_COUNT );
		if ( retry_count == null || retry_count.equals( "" ) ) {
			return new BigDecimal( 3.0 );
		}
		else {
			return new BigDecimal( retry_count );
		}
	}

	/**
	 * Same parsing rules as getRetryCount, with a default of 100.
	 */
	public static BigDecimal getRetryInterval() {
		String retry_interval = res.getProperty( RES_RETRY_INTERVAL );
		if ( retry_interval == null || retry_interval.equals( "" ) ) {
			return new BigDecimal( 100.0 );
		}
		else {
			return new BigDecimal( retry_interval );
		}
	}

	public static String getLogType() {
		String log_type = res.getProperty( RES_LOG_TYPE );
		if ( log_type == null ) {
			System.out.println( " MNS.LogType doesn't exist or is null" );
			log_type = MnsMetaData.LOG_USE_LOG4J;  //缺省为log4j日志记录
		}
		return log_type;
	}

	public static String getLogClass() {
		String log_class = res.getProperty( RES_LOG_CLASS );
		if ( log_class == null ) {
			System.out.println( " MNS.LogClass doesn't exist or is null" );
			log_class = "";
		}
		return log_class;
	}

	public static String getRegisterType() {
		String register_type = res.getProperty( RES_REGISTER_TYPE );
		if ( register_type == null ) {
			System.out.println( " MNS.RegisterType doesn't exist or is null" );
			register_type = "";
		}
		return register_type;
	}

	/**
	 * Empty when missing; with register type "1", RegisterFactory then fails to load a class and
	 * throws CMN-E0105.
	 */
	public static String getRegisterClass() {
		String register_class = res.getProperty( RES_REGISTER_CLASS );
		if ( register_class == null ) {
			System.out.println( " MNS.RegisterClass doesn't exist or is null" );
			register_class = "";
		}
		return register_class;
	}

	/**
	 * No fallback: a missing parameter is returned exactly as ConfigInfo returns it.
	 */
	public static String getTempPath() {
		return ConfigInfo.getConfigParameterValue( "EmailTemplatePath" );
	}

	/**
	 * Reports a missing key through WorkflowLog rather than standard output, then returns "".
	 */
	public static String getLogPath() {
		String log_path = res.getProperty( RES_LOG_PATH );
		if ( log_path == null ) {
			WorkflowLog.error( " MNS.LogPath doesn't exist or is null!" );
			log_path = "";
		}
		return log_path;
	}

	/**
	 * Prints the log path and template path, a quick check that both configuration sources load.
	 */
	public static void main( String[] args ) {
		System.out.println( getLogPath() );
		System.out.println( getTempPath() );
	}
}
