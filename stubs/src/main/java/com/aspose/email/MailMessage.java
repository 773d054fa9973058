// Stand-in for the mail library's MailMessage: wraps a Jakarta Mail MimeMessage; MSG files are written by jotlmsg.
package com.aspose.email;

import ch.astorm.jotlmsg.OutlookMessage;
import ch.astorm.jotlmsg.OutlookMessageRecipient;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class MailMessage {
   private static final String EMLX_TRAILER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
         + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
         + "<plist version=\"1.0\">\n<dict>\n\t<key>flags</key>\n\t<integer>0</integer>\n</dict>\n</plist>\n";

   final MimeMessage mime;

   MailMessage(MimeMessage mime) {
      this.mime = mime;
   }

   public String getSubject() throws MessagingException {
      return this.mime.getSubject();
   }

   /** The message as MIME bytes, as the server sent it. */
   byte[] toBytes() throws IOException, MessagingException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      this.mime.writeTo(bytes);
      return bytes.toByteArray();
   }

   /** The first sender's address, or null when the message names none. */
   String getSenderAddress() throws MessagingException {
      Address[] from = this.mime.getFrom();
      return from == null || from.length == 0 ? null : ((InternetAddress) from[0]).getAddress();
   }

   public void save(String path, SaveOptions options) throws IOException, MessagingException {
      // Only subject, sender, To and Cc addresses, sent date and a body that arrives as a String
      // reach the MSG; multipart bodies, attachments and Bcc are dropped here, whereas the library
      // converts the whole message.
      if (options.format.equals("msg")) {
         toOutlookMessage().writeTo(new File(path));
         return;
      }
      byte[] bytes = toBytes();
      try (OutputStream out = new FileOutputStream(path)) {
         // Apple Mail's layout: the byte count on a line of its own, the message, then a property list.
         if (options.format.equals("emlx")) {
            out.write((bytes.length + "\n").getBytes(StandardCharsets.US_ASCII));
         }
         out.write(bytes);
         if (options.format.equals("emlx")) {
            out.write(EMLX_TRAILER.getBytes(StandardCharsets.UTF_8));
         }
      }
   }

   private OutlookMessage toOutlookMessage() throws IOException, MessagingException {
      OutlookMessage message = new OutlookMessage();
      message.setSubject(this.mime.getSubject());
      message.setFrom(getSenderAddress());
      addRecipients(message, Message.RecipientType.TO, OutlookMessageRecipient.Type.TO);
      addRecipients(message, Message.RecipientType.CC, OutlookMessageRecipient.Type.CC);
      message.setSentDate(this.mime.getSentDate());
      Object content = this.mime.getContent();
      if (content instanceof String) {
         message.setPlainTextBody((String) content);
      }
      return message;
   }

   private void addRecipients(OutlookMessage message, Message.RecipientType from, OutlookMessageRecipient.Type to) throws MessagingException {
      Address[] recipients = this.mime.getRecipients(from);
      if (recipients != null) {
         for (Address recipient : recipients) {
            message.addRecipient(to, ((InternetAddress) recipient).getAddress());
         }
      }
   }
}
