// Stand-in for the mail library's MailConversionOptions: keeps the TNEF flag; the stand-in MapiMessage converts nothing.
package com.aspose.email;

public class MailConversionOptions {
   private boolean convertAsTnef;

   public void setConvertAsTnef(boolean convertAsTnef) {
      this.convertAsTnef = convertAsTnef;
   }
}
