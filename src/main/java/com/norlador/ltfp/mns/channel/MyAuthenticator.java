/*
 * Supplies a fixed user name and password to JavaMail whenever a session requires SMTP
 * authentication.
 */
package com.norlador.ltfp.mns.channel;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class MyAuthenticator extends Authenticator {
	String username = "";
	String password = "";
	public MyAuthenticator(String aUserName, String aPassword) {
		username = aUserName;
		password = aPassword;
	}
	/**
	 * Returns a fresh PasswordAuthentication built from the values stored at construction.
	 */
	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
