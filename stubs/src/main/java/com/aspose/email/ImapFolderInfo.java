// Stand-in for the mail library's ImapFolderInfo: a folder's full name as the IMAP server gives it.
package com.aspose.email;

public class ImapFolderInfo {
   private final String name;

   ImapFolderInfo(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }
}
