// Stand-in for the mail library's SaveOptions: carries the format that MailMessage.save writes.
package com.aspose.email;

public class SaveOptions {
   final String format;

   SaveOptions(String format) {
      this.format = format;
   }

   public static SaveOptions getDefaultMsg() {
      return new SaveOptions("msg");
   }
}
