/*
 * Runs on the event thread when Export is clicked and does all setup before the thread starts.
 * First it checks the location, then fixes the choices on MainGmailDemo, then opens any shared
 * output file. The export thread is then handed this listener, whose demo by then holds the
 * folders, format, mode and any open writer. A failure before that point leaves a message on
 * statusLabel and starts no thread.
 */
package unnamed;

import com.aspose.email.FileFormatVersion;
import com.aspose.email.MboxrdStorageWriter;
import com.aspose.email.PersonalStorage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;

/**
 * Reads the chosen folder, format and location into the demo, opens the shared PST or single mbox
 * file, and exports on a separate thread.
 */
final class ExportButtonListener implements ActionListener {
   MainGmailDemo demo;
   private final JLabel statusLabel;

   ExportButtonListener(MainGmailDemo demo, JLabel statusLabel) {
      this.demo = demo;
      this.statusLabel = statusLabel;
   }

   public final void actionPerformed(ActionEvent event) {
      // Returns before any demo field is written, so outputFormat stays null and no file is made;
      // the test checks both.
      if(this.demo.outputPathField.getText().isEmpty()) {
         this.statusLabel.setText("Please select the output location.");
         return;
      }

      this.demo.outputDirectory = this.demo.outputPathField.getText();
      // The radio group always has one button selected (PST at start), so the final "msg" is
      // reached only when MSG is the selected one.
      this.demo.outputFormat = this.demo.pstOption.isSelected() ? "pst" : this.demo.mboxOption.isSelected() ? "mbox"
            : this.demo.emlOption.isSelected() ? "eml" : this.demo.emlxOption.isSelected() ? "emlx" : "msg";
      // Recorded even when the format is not MBOX; only the MBOX branch below reads it here.
      this.demo.mboxMode = this.demo.singleMboxOption.isSelected() ? "single" : "multiple";
      String folder = (String)this.demo.folderBox.getSelectedItem();
      // "All Folders" takes a copy of allFolders in first-listed order; any other item becomes a
      // one-element list.
      this.demo.selectedFolders = folder.equals("All Folders") ? new ArrayList<>(this.demo.allFolders) : List.of(folder);
      // Example: directory /tmp/out gives /tmp/out/Gmail_ followed by eight date digits, an
      // underscore and six time digits, to the second; the extension is added below.
      String basePath = this.demo.outputDirectory + "/Gmail_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

      try {
         // Only PST and single-file MBOX open one shared file here; other formats open nothing in
         // this method.
         if(this.demo.outputFormat.equals("pst")) {
            this.demo.personalStorage = PersonalStorage.create(basePath + ".pst", FileFormatVersion.Unicode);
         } else if(this.demo.outputFormat.equals("mbox") && this.demo.mboxMode.equals("single")) {
            this.demo.singleMboxWriter = new MboxrdStorageWriter(new FileOutputStream(basePath + ".mbox"), false);
         }
      } catch (FileNotFoundException e) {
         // Raised by FileOutputStream, for example when the location is not a writable directory;
         // the message is shown and no export thread is started.
         e.printStackTrace();
         this.statusLabel.setText(e.getMessage());
         return;
      }

      this.demo.progressBar.setValue(0);
      // Starts the export and returns at once, so the window stays responsive; completion is
      // reported on statusLabel, which the tests poll.
      new FolderExportThread(this, this.statusLabel).start();
   }
}
