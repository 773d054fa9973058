// Stand-in for the mail library's ImapPageInfo: the messages of one page.
package com.aspose.email;

public class ImapPageInfo {
   private final ImapMessageInfoCollection items;

   ImapPageInfo(ImapMessageInfoCollection items) {
      this.items = items;
   }

   public ImapMessageInfoCollection getItems() {
      return this.items;
   }
}
