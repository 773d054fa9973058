/*
 * Signs in to Gmail over IMAP on a background thread with the address and password typed into the
 * demo, and stores the new client on the demo for later exports. It then lists the mailbox
 * folders, rebuilds folderNames and the folder combo box from them, and reports progress and the
 * outcome through the status label.
 */
package unnamed;

import com.aspose.email.ImapClient;
import com.aspose.email.ImapFolderInfo;
import com.aspose.email.ImapFolderInfoCollection;

import java.awt.Color;
import java.util.Iterator;

import javax.swing.JComboBox;

final class ConnectThread extends Thread {
   private ConnectButtonListener source;
   private final JComboBox folderBox;

   ConnectThread(ConnectButtonListener source, JComboBox folderBox) {
      this.source = source;
      this.folderBox = folderBox;
   }

   public final void run() {
      try {
         this.source.demo.connectionStatusLabel.setText("Authenticating...Please wait... ");
         String email = this.source.demo.emailField.getText();
         if(!email.toLowerCase().endsWith("@gmail.com")) {
            email = email + "@gmail.com";
         }

         String password = new String(this.source.demo.passwordField.getPassword());
         // The imap.host and imap.port system properties override the host and port, which
         // otherwise fall back to imap.gmail.com and 993.
         ImapClient client = new ImapClient(System.getProperty("imap.host", "imap.gmail.com"), Integer.getInteger("imap.port", 993), email, password, 256);
         // A client from an earlier Connect is logged out once the new one has signed in.
         if(this.source.demo.imapClient != null) {
            this.source.demo.imapClient.dispose();
         }

         // From here on the demo holds the new client, even if listing folders fails below.
         this.source.demo.imapClient = client;
         ImapFolderInfoCollection folders = client.listFolders(true);
         this.source.demo.connectionStatusLabel.setText("Successfully Authenticated...Retrieving Folder information...Please wait... ");
         // The combo box and folderNames are rebuilt from scratch, so a repeated Connect adds no
         // duplicate entries and All Folders stays the first choice.
         this.folderBox.removeAllItems();
         this.folderBox.addItem("All Folders");
         this.source.demo.folderNames.clear();
         Iterator folderIterator = folders.iterator();

         while(folderIterator.hasNext()) {
            ImapFolderInfo folderInfo = (ImapFolderInfo)folderIterator.next();
            String folderName = folderInfo.getName();
            System.out.println("ROBIN:-" + folderName);
            // The [Gmail] container and the [Gmail]/All Mail view are left out, compared trimmed
            // and ignoring case; every other folder is recorded and registered.
            if(!folderName.trim().equalsIgnoreCase("[Gmail]/All Mail") && !folderName.trim().equalsIgnoreCase("[Gmail]")) {
               this.source.demo.folderNames.add(folderName);
               this.source.demo.connectionStatusLabel.setText("Successfully Authenticated...Retrieving Folder information...Please wait... [" + folderName + "]");
               this.source.demo.registerFolder(folderInfo.getName());
            }
         }

         Iterator nameIterator = this.source.demo.folderNames.iterator();

         while(nameIterator.hasNext()) {
            String name = (String)nameIterator.next();
            this.folderBox.addItem(name);
         }

         System.out.println("connected");
         this.source.demo.connectionStatusLabel.setText("Successfully Authenticated");
         // The connected state is set only after all folders were listed; an exception anywhere
         // before this leaves a red failure message instead.
         MainGmailDemo.setConnectedState(this.source.demo, true);
         this.source.demo.connectionStatusLabel.setForeground(new Color(34, 139, 34));
      } catch (Exception e) {
         e.printStackTrace();
         this.source.demo.connectionStatusLabel.setText("Authentication Failed.");
         this.source.demo.connectionStatusLabel.setForeground(Color.RED);
      }

   }
}
