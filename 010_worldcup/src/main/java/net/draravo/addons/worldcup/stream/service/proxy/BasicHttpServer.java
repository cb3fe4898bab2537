/*
 * Minimal HTTP/1.0 server on one port. A single pool thread accepts connections one at a time,
 * reads only the request line, and passes the path and output stream to the installed handler. The
 * public write helpers build a status line with an optional HTML content type, and callers use
 * them to form responses. Each connection is closed after one response.
 */
package net.draravo.addons.worldcup.stream.service.proxy;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.draravo.addons.worldcup.stream.service.proxy.http.BasicHttpHandler;

public class BasicHttpServer {

  /**
   * With one thread, requests are served strictly in turn, so a slow handler delays the next
   * accept.
   */
  private final ExecutorService executor = Executors.newFixedThreadPool(1);

  private final ServerSocket serverSocket;
  private BasicHttpHandler httpHandler;

  public BasicHttpServer(int port) throws IOException {
    // Port 0 lets the system pick a free port, which getPort then reports. The accept loop starts
    // at once, so requests arriving before a handler is set get a 500.
    this.serverSocket = new ServerSocket(port);
    this.executor.execute(() -> {
      try {
        while (!BasicHttpServer.this.serverSocket.isClosed()) {
          // Once close() shuts the socket, accept throws, which ends this loop through the catch
          // below.
          Socket socket = BasicHttpServer.this.serverSocket.accept();
          this.handleRequest(socket);
        }

        BasicHttpServer.this.serverSocket.close();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    });
  }

  private void handleRequest(Socket socket) throws Exception {
    Scanner scanner = new Scanner(socket.getInputStream(), StandardCharsets.UTF_8);
    BufferedOutputStream output = new BufferedOutputStream(socket.getOutputStream());

    try {
      if (scanner.hasNextLine()) {
        String requestData = scanner.nextLine();
        // A request line such as "GET /live HTTP/1.0" yields "/live" at index 1. A line with no
        // space makes data[1] throw, and the catch answers with a 500.
        String[] data = requestData.split(" ");

        String path = data[1];
        if (this.httpHandler != null) {
          this.httpHandler.handle(output, path);
        } else {
          this.writeMessageResponse(output, 500, "No HttpHandler has been set");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      try {
        this.writeMessageResponse(output, 500, "Error: " + e.getMessage());
      } catch (IOException writeException) {
        writeException.printStackTrace();
      }
    }

    try {
      if (!socket.isClosed()) {
        output.flush();
        output.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      scanner.close();
      socket.close();
    }
  }

  public void writeHeadResponse(
      BufferedOutputStream output,
      int responseCode,
      boolean htmlDocument
  ) throws IOException {
    String header = "HTTP/1.0 " + responseCode + " OK\r\n";
    if (htmlDocument) {
      header += "Content-Type: text/html; charset=UTF-8\r\n";
    }

    // The blank line ends the headers. No Content-Length is sent, so the body ends when the
    // connection closes.
    header += "\r\n";

    output.write(header.getBytes(StandardCharsets.UTF_8));
  }

  public void writeMessageResponse(
      BufferedOutputStream output,
      int responseCode,
      String message
  ) throws IOException {
    this.writeHeadResponse(output, responseCode, true);
    output.write(message.getBytes(StandardCharsets.UTF_8));
  }

  public void writeResponse(
      BufferedOutputStream output,
      int responseCode,
      byte[] body
  ) throws IOException {
    this.writeHeadResponse(output, responseCode, false);
    output.write(body);
  }

  public int getPort() {
    return this.serverSocket.getLocalPort();
  }

  public void close() throws IOException {
    if (!this.serverSocket.isClosed()) {
      this.serverSocket.close();
    }

    this.executor.shutdownNow();
  }

  public boolean isRunning() {
    return this.serverSocket != null && this.serverSocket.isBound() && !this.serverSocket.isClosed();
  }

  public BasicHttpHandler getHttpHandler() {
    return this.httpHandler;
  }

  public void setHttpHandler(BasicHttpHandler httpHandler) {
    this.httpHandler = httpHandler;
  }
}
