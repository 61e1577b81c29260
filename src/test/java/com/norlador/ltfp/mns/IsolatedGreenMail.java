package com.norlador.ltfp.mns;

import com.icegreen.greenmail.util.GreenMail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.rules.ExternalResource;
import org.slf4j.LoggerFactory;

/**
 * GreenMail on 127.0.0.1:25 with the sender's account from config.properties, loaded with its own
 * copy of JavaMail. GreenMail parses each mail with Session.getDefaultInstance and no
 * authenticator, while EmailSender owns the default session with one, so the two can't share
 * JavaMail's classes in one class loader.
 */
public class IsolatedGreenMail extends ExternalResource {

  private static final ClassLoader LOADER = new URLClassLoader(new URL[] {
      jarOf(GreenMail.class), jarOf(Session.class), jarOf(DataHandler.class),
      jarOf(LoggerFactory.class)}, null);

  private Object greenMail;

  private static URL jarOf(Class type) {
    return type.getProtectionDomain().getCodeSource().getLocation();
  }

  protected void before() throws Exception {
    Class setup = LOADER.loadClass("com.icegreen.greenmail.util.ServerSetup");
    greenMail = LOADER.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setup)
        .newInstance(setup.getConstructor(int.class, String.class, String.class)
            .newInstance(25, MnsMetaData.getSmtpIP(), "smtp"));
    greenMail.getClass().getMethod("start").invoke(greenMail);
    greenMail.getClass().getMethod("setUser", String.class, String.class, String.class)
        .invoke(greenMail, MnsMetaData.getSmtpSender(), MnsMetaData.getSmtpSender(),
            MnsMetaData.getSmtpPWD());
  }

  protected void after() {
    try {
      greenMail.getClass().getMethod("stop").invoke(greenMail);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * @return the mails received, one per delivered address
   */
  public MimeMessage[] messages() throws Exception {
    Object[] received = (Object[]) greenMail.getClass().getMethod("getReceivedMessages")
        .invoke(greenMail);
    MimeMessage[] mails = new MimeMessage[received.length];
    for (int i = 0; i < received.length; i++) {
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      received[i].getClass().getMethod("writeTo", OutputStream.class).invoke(received[i], raw);
      mails[i] = new MimeMessage(Session.getInstance(new Properties()),
          new ByteArrayInputStream(raw.toByteArray()));
    }
    return mails;
  }
}
