/*
 * Tests of Mns run against a GreenMail SMTP server on port 25 and a local HTTP SMS gateway. They
 * cover template rendering, delivery to each receiver by its channel, CC and BCC, error codes for
 * bad input, the wait before an unreachable SMTP server is reported, attachments and inline
 * pictures, and the log file written for each mail. The GreenMail rule starts a new server before
 * each test and stops it afterwards, so the received-message counts start from zero in every test.
 * The first argument to sendMsg is the sender: when it is null, mails go out from the configured
 * SMTP account.
 */
package com.norlador.ltfp.mns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.norlador.ltfp.mns.channel.SmsSender;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

import sms.SmsGateway;

public class MnsTest {

  /** GreenMail on 127.0.0.1:25 with the sender's account from config.properties */
  @Rule
  public GreenMailRule greenMail = new GreenMailRule(
      new ServerSetup(25, MnsMetaData.getSmtpIP(), "smtp")).withConfiguration(
      GreenMailConfiguration.aConfig().withUser(MnsMetaData.getSmtpSender(),
          MnsMetaData.getSmtpSender(), MnsMetaData.getSmtpPWD()));

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Mns mns = new Mns();

  /**
   * Builds a mutable raw ArrayList from the given items.
   */
  private static ArrayList list(Object... items) {
    return new ArrayList(Arrays.asList(items));
  }

  /**
   * Passes only when the call throws MnsException, and compares its error code, not its message.
   */
  private static void assertCode(String code, ThrowingRunnable call) {
    assertEquals(code, assertThrows(MnsException.class, call).getErrorCode());
  }

  @Test
  public void getMsgBodyRendersClasspathTemplate() throws Exception {
    HashMap params = new HashMap();
    params.put("name", "Li");
    // A null third argument means the body has no pictures; the template is found by name on the
    // classpath.
    String body = mns.getMsgBody("notice.vm", params, null);
    assertTrue(body, body.startsWith("<html>") && body.contains("<pre>Hello Li\n</pre>"));
    // A null template name gives CMN-E0204, while a name that cannot be found gives CMN-E0101.
    assertCode("CMN-E0204", () -> mns.getMsgBody(null, params, null));
    assertCode("CMN-E0101", () -> mns.getMsgBody("missing.vm", params, null));
  }

  @Test
  public void sendMsgGoesToEachReceiverByItsChannel() throws Exception {
    // A receiver can be a plain address string or a Hashtable with channel and address keys; here
    // the channel is written in upper case as "EMAIL".
    Hashtable byChannel = new Hashtable();
    byChannel.put("channel", "EMAIL");
    byChannel.put("address", "c@mail.example");
    mns.sendMsg(null, null, list("a@mail.example", "b@mail.example", byChannel), "s", "m",
        Mns.SYNC);
    MimeMessage[] mails = greenMail.getReceivedMessages();
    // Three receivers give three separate mails, each with a single To address and the configured
    // SMTP sender as From.
    assertEquals(3, mails.length);
    for (int i = 0; i < mails.length; i++) {
      assertEquals(1, mails[i].getRecipients(Message.RecipientType.TO).length);
      assertEquals(MnsMetaData.getSmtpSender(),
          ((InternetAddress) mails[i].getFrom()[0]).getAddress());
    }
    // The received mails follow the order of the receiver list, so the Hashtable receiver comes
    // third.
    assertEquals("c@mail.example", mails[2].getRecipients(Message.RecipientType.TO)[0].toString());
  }

  @Test
  public void sendMsgRejectsBadReceivers() {
    Hashtable fax = new Hashtable();
    fax.put("channel", "fax");
    fax.put("address", "1");
    // An empty list gives CMN-E0204 and an unknown channel gives CMN-E0105; a receiver that is
    // neither a string nor a Hashtable, such as the Integer 1, gives CMN-E0101.
    assertCode("CMN-E0204", () -> mns.sendMsg(null, null, list(), "s", "m", Mns.SYNC));
    assertCode("CMN-E0105", () -> mns.sendMsg(null, null, list(fax), "s", "m", Mns.SYNC));
    assertCode("CMN-E0101", () -> mns.sendMsg(null, null, list(1), "s", "m", Mns.SYNC));
  }

  @Test
  public void sendMsgWithCcAndBcc() throws Exception {
    // One mail with To a, Cc b and Bcc c reaches three mailboxes, and GreenMail counts a received
    // copy for each.
    mns.sendMsg(null, null, list("a@mail.example"), list("b@mail.example"),
        list("c@mail.example"), "s", "m");
    MimeMessage[] mails = greenMail.getReceivedMessages();
    assertEquals(3, mails.length);
    assertEquals("a@mail.example", mails[0].getHeader("To", ","));
    assertEquals("b@mail.example", mails[0].getHeader("Cc", ","));
    // The Bcc header is not in the delivered message, so blind receivers stay hidden.
    assertEquals(null, mails[0].getHeader("Bcc"));
  }

  @Test
  public void unreachableSmtpServerIsProbedAtTheRetryInterval() {
    // With GreenMail stopped, connections to port 25 are refused.
    greenMail.stop();
    // a send on the session of an earlier test fails first; the send after it probes
    MnsException failure = null;
    long took = 0;
    // The loop runs at most twice and ends as soon as the failure mentions SMTP; only the time of
    // the last attempt is kept.
    for (int i = 0; i < 2 && (failure == null || !failure.getMessage().contains("SMTP")); i++) {
      long start = System.currentTimeMillis();
      failure = assertThrows(MnsException.class,
          () -> mns.sendMsg(null, null, list("a@mail.example"), null, null, "s", "m"));
      took = System.currentTimeMillis() - start;
    }
    assertEquals("系统错误-不能连接到SMTP服务器！", failure.getMessage());
    // The last attempt must take at least retry count times retry interval seconds; for example, 3
    // retries 2 s apart need 6000 ms or more.
    assertTrue(took + " ms", took >= MnsMetaData.getRetryCount().longValue()
        * MnsMetaData.getRetryInterval().longValue() * 1000);
  }

  @Test
  public void syncSendsOneCopyPerReceiverWithAttachmentAndPicture() throws Exception {
    File attach = tmp.newFile("report.txt");
    File pic = tmp.newFile("logo.png");
    // The picture path given to getMsgBody is what becomes the inline image with Content-ID img1
    // in the sent mail.
    String body = mns.getMsgBody("notice.vm", new HashMap(), list(pic.getPath()));
    mns.sendMsg(null, null, list("a@mail.example", "b@mail.example"), "s", body,
        list("c@mail.example"), list(attach.getPath()), Mns.SYNC);

    MimeMessage[] mails = greenMail.getReceivedMessages();
    // Each To receiver gets its own copy carrying the same CC, and every mailbox counts one
    // delivery: a's copy reaches a and c, and b's reaches b and c, which makes four.
    assertEquals(4, mails.length);
    assertEquals("a@mail.example", mails[0].getHeader("To", ","));
    assertEquals("b@mail.example", mails[3].getHeader("To", ","));
    assertEquals("c@mail.example", mails[3].getHeader("Cc", ","));
    // Part 0 is the body, part 1 the attachment, named by its file, and part 2 the picture.
    MimeMultipart parts = (MimeMultipart) mails[0].getContent();
    assertEquals("report.txt", parts.getBodyPart(1).getFileName());
    assertArrayEquals(new String[] {"img1"}, parts.getBodyPart(2).getHeader("Content-ID"));

    // Right after an ASYNC send returns, no further mail has arrived, so the call does not wait
    // for delivery.
    new Mns().sendMsg(null, null, list("a@mail.example"), "s", body, null, null, Mns.ASYNC);
    assertEquals(4, greenMail.getReceivedMessages().length);
  }

  @Test
  public void smsReachesTheGateway() throws Exception {
    Hashtable sms = new Hashtable();
    sms.put("channel", "sms");
    sms.put("address", "13800000000");
    // The gateway prints each SMS it receives, so System.out is captured; the finally block
    // restores it and stops the server even when the send fails.
    HttpServer gateway = SmsGateway.start();
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      mns.sendMsg(null, null, list(sms), "s", "code 1234", Mns.SYNC);
    } finally {
      System.setOut(out);
      gateway.stop(0);
    }
    // The printed line shows the gateway got the mobile, the SMTP sender account as user, and the
    // text.
    assertTrue(printed.toString("UTF-8").contains(
        "SMS to 13800000000 from " + MnsMetaData.getSmtpSender() + ": code 1234"));
    // buildContent takes names and values in turn and form-encodes each value, so a space becomes
    // + and ; becomes %3B.
    assertEquals("a=1&b=x+y%3B",
        new SmsSender().buildContent(new String[] {"a", "1", "b", "x y;"}));
  }

  @Test
  public void eachMailWritesItsLogFile() throws Exception {
    // nanoTime makes the subject unique, so the log file found belongs to this send.
    String subject = "log" + System.nanoTime();
    mns.sendMsg("from@mail.example", null, list("a@mail.example"), subject, "m", null, null,
        Mns.SYNC);
    // The log path holds one subdirectory per day, and each is searched for a file whose name
    // starts with the subject.
    File[] days = new File(MnsMetaData.getLogPath()).listFiles();
    for (int i = 0; i < days.length; i++) {
      File[] logs = days[i].listFiles((dir, name) -> name.startsWith(subject));
      // listFiles returns null for an entry that is not a directory, hence the null check.
      if (logs != null && logs.length == 1) {
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("发送人:from@mail.example;消息主题:" + subject + ";"));
        assertTrue(text, text.contains("收件人:a@mail.example "));
        return;
      }
    }
    // Reached only when no day directory holds exactly one file for this subject.
    fail("no log file for " + subject);
  }
}
