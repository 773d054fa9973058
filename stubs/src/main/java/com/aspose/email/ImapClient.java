// Stand-in for the mail library's ImapClient: hands on to a Jakarta Mail (Angus Mail) IMAP store.
package com.aspose.email;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.MimeMessage;

public class ImapClient {
   private final Store store;
   private Folder folder;
   /**
    * Set by the constructor and setSecurityOptions but never read: this stub always opens an
    * "imaps" store, while the library uses these options to choose how TLS is set up.
    */
   private int securityOptions;

   /** Option 256 is implicit TLS, so the store speaks "imaps". */
   public ImapClient(String host, int port, String user, String password, int securityOptions) throws MessagingException {
      this.securityOptions = securityOptions;
      this.store = Session.getInstance(System.getProperties()).getStore("imaps");
      this.store.connect(host, port, user, password);
   }

   public ImapFolderInfoCollection listFolders(boolean recursive) throws MessagingException {
      ImapFolderInfoCollection folders = new ImapFolderInfoCollection();
      for (Folder listed : this.store.getDefaultFolder().list(recursive ? "*" : "%")) {
         folders.add(new ImapFolderInfo(listed.getFullName()));
      }
      return folders;
   }

   public void selectFolder(String name) throws MessagingException {
      if (this.folder != null && this.folder.isOpen()) {
         this.folder.close(false);
      }
      this.folder = this.store.getFolder(name);
      this.folder.open(Folder.READ_ONLY);
   }

   public void setSecurityOptions(int securityOptions) {
      this.securityOptions = securityOptions;
   }

   public ImapPageInfo listMessagesByPage(int itemsPerPage, int pageOffset, PageSettings settings) throws MessagingException {
      ImapMessageInfoCollection items = new ImapMessageInfoCollection();
      int first = pageOffset * itemsPerPage + 1;
      int last = Math.min(this.folder.getMessageCount(), first + itemsPerPage - 1);
      if (first <= last) {
         for (Message message : this.folder.getMessages(first, last)) {
            items.add(new ImapMessageInfo(Long.toString(((UIDFolder) this.folder).getUID(message))));
         }
      }
      return new ImapPageInfo(items);
   }

   /** A copy of the message, so it can still be read after the folder is closed. */
   public MailMessage fetchMessage(String uniqueId) throws MessagingException {
      Message message = ((UIDFolder) this.folder).getMessageByUID(Long.parseLong(uniqueId));
      return new MailMessage(new MimeMessage((MimeMessage) message));
   }

   /** Logs out and closes the connection, which is dropped even when the server does not answer. */
   public void dispose() {
      try {
         this.store.close();
      } catch (MessagingException e) {
         e.printStackTrace();
      }
   }
}
