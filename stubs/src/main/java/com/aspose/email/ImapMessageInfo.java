// Stand-in for the mail library's ImapMessageInfo: a message's IMAP UID as a string.
package com.aspose.email;

public class ImapMessageInfo {
   private final String uniqueId;

   ImapMessageInfo(String uniqueId) {
      this.uniqueId = uniqueId;
   }

   public String getUniqueId() {
      return this.uniqueId;
   }
}
