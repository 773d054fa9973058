// Stand-in for the mail library's MboxrdStorageWriter: appends messages to a stream in mboxrd form.
package com.aspose.email;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MboxrdStorageWriter {
   private final OutputStream stream;
   private final boolean leaveOpen;

   public MboxrdStorageWriter(OutputStream stream, boolean leaveOpen) {
      this.stream = stream;
      this.leaveOpen = leaveOpen;
   }

   /** A "From " line, the message with one more ">" before each line matching ^>*From , then an empty line. */
   public void writeMessage(MailMessage message) throws IOException, MessagingException {
      String sender = message.getSenderAddress();
      Date date = message.mime.getSentDate();
      String fromLine = "From " + (sender == null ? "MAILER-DAEMON" : sender) + " "
            + new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).format(date == null ? new Date() : date) + "\n";
      // ISO-8859-1 maps each byte to one char and back, so the message's bytes pass unchanged.
      String text = new String(message.toBytes(), StandardCharsets.ISO_8859_1).replace("\r\n", "\n").replaceAll("(?m)^(>*From )", ">$1");
      this.stream.write((fromLine + text + (text.endsWith("\n") ? "" : "\n") + "\n").getBytes(StandardCharsets.ISO_8859_1));
   }

   public void dispose() throws IOException {
      this.stream.flush();
      if (!this.leaveOpen) {
         this.stream.close();
      }
   }
}
