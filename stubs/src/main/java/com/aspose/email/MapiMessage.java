// Stand-in for the mail library's MapiMessage: keeps the MailMessage it was made from; no MAPI conversion is rebuilt.
package com.aspose.email;

public class MapiMessage {
   final MailMessage message;

   private MapiMessage(MailMessage message) {
      this.message = message;
   }

   public static MapiMessage fromMailMessage(MailMessage message) {
      return new MapiMessage(message);
   }

   /**
    * Returns the wrapped message itself and ignores options, whereas the library builds a new
    * MailMessage from the MAPI properties.
    */
   public MailMessage toMailMessage(MailConversionOptions options) {
      return this.message;
   }
}
