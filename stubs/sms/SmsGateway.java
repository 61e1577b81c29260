/*
 * Stand-in for the SMS provider's HTTP gateway, an outside server that can't be had here. It
 * listens on 127.0.0.1 at the port and path of MNS.SmsServerIP, prints each SMS that SmsSender
 * posts to it and answers 200 with the mobile it accepted. It checks nothing more.
 */
package sms;

import com.norlador.ltfp.mns.MnsMetaData;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

public class SmsGateway {

  /**
   * Starts the gateway on the URL of MNS.SmsServerIP.
   * @return HttpServer the running server
   * @throws IOException
   */
  public static HttpServer start() throws IOException {
    URL url = new URL(MnsMetaData.getSmsIP());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
    server.createContext(url.getPath(), new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        HashMap form = new HashMap();
        String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(),
            "US-ASCII")).readLine();
        String[] pairs = String.valueOf(body).split("&");
        for (int i = 0; i < pairs.length; i++) {
          int eq = pairs[i].indexOf('=');
          if (eq > 0) {
            form.put(pairs[i].substring(0, eq),
                withoutSemicolon(URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8")));
          }
        }
        System.out.println("SMS to " + form.get("mobile") + " from " + form.get("user") + ": "
            + form.get("msg"));
        byte[] reply = ("accepted " + form.get("mobile")).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
      }
    });
    server.start();
    return server;
  }

  private static String withoutSemicolon(String value) {
    return value.endsWith(";") ? value.substring(0, value.length() - 1) : value;
  }

  public static void main(String[] args) throws IOException {
    start();
    System.out.println("SMS gateway stand-in listening at " + MnsMetaData.getSmsIP());
  }
}
