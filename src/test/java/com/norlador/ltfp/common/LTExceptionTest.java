/*
 * Tests cover the text exceptions give, with and without an error code or a cause, and how
 * LTErrorMsg finds messages by code or by exception and lists them.
 */
package com.norlador.ltfp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlador.ltfp.mns.MnsException;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class LTExceptionTest {

  @Test
  public void toStringShowsCodeAndMessage() {
    String name = LTException.class.getName();
    // The code shows inside the parentheses with an "E-" prefix; an exception built from a message
    // alone shows a null code.
    assertEquals(name + "[(E-CMN-E0101): x]", new LTException("CMN-E0101", "x").toString());
    assertEquals(name + "[(E-null): x]", new LTException("x").toString());
    // A null message drops the ": message" part completely.
    assertEquals(name + "[(E-null)]", new LTException((String) null).toString());

    Exception cause = new Exception("boom");
    // MnsException has its own format, appending the cause in brackets, instead of LTException's.
    assertEquals("MnsException: m[SubException:java.lang.Exception: boom]",
        new MnsException("CMN-E0101", "m", cause).toString());
    assertEquals("MnsException: m", new MnsException("CMN-E0101", "m").toString());
    assertTrue(LTException.getExceptionTrace(cause).startsWith("java.lang.Exception: boom"));
  }

  @Test
  public void errorMessagesByCode() {
    LTErrorMsg messages = new LTErrorMsg();
    assertEquals("参数不能为空", messages.getMessage("CMN-E0204"));
    // Given an exception, the lookup uses its code and not its message "x".
    assertEquals("系统错误", messages.getMessage(new LTException("CMN-E0101", "x")));
    StringWriter listed = new StringWriter();
    messages.list(new PrintWriter(listed));
    // The listed text doubles as the failure message, so a failing run shows the whole listing.
    assertTrue(listed.toString(), listed.toString().contains("CMN-E0105=找不到指定的类"));
  }
}
