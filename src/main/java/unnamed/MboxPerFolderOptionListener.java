/*
 * Runs when the user switches to one MBOX file per folder, clearing the chosen location and
 * restoring the hint so a location is picked again before exporting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MboxPerFolderOptionListener implements ActionListener {
   private MainGmailDemo demo;

   MboxPerFolderOptionListener(MainGmailDemo demo) {
      this.demo = demo;
   }

   /**
    * Changing this selection clears the output path and restores the hint, so a location must be
    * chosen again.
    */
   public final void actionPerformed(ActionEvent event) {
      this.demo.outputHintLabel.setText("<html>Select the output location. File Name will be auto generated.</html>");
      this.demo.outputPathField.setText("");
   }
}
