// Stand-in for the mail library's MailMessageSaveType: names the file format that MailMessage.save writes.
package com.aspose.email;

public class MailMessageSaveType {
   final String format;

   private MailMessageSaveType(String format) {
      this.format = format;
   }

   public static MailMessageSaveType getEmlFormat() {
      return new MailMessageSaveType("eml");
   }

   public static MailMessageSaveType getEmlxFormat() {
      return new MailMessageSaveType("emlx");
   }
}
