/*
 * Listens to the MBOX button's model changes rather than its clicks. It therefore also runs when
 * picking another format deselects MBOX, which is how the single and per-folder options get
 * disabled again.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class MboxOptionListener implements ChangeListener {
   private MainGmailDemo demo;

   MboxOptionListener(MainGmailDemo demo) {
      this.demo = demo;
   }

   /**
    * Besides clearing the output path and hint, keeps both MBOX mode options enabled exactly while
    * MBOX is selected.
    */
   public final void stateChanged(ChangeEvent event) {
      this.demo.outputHintLabel.setText("<html>Select the output location. File Name will be auto generated.</html>");
      this.demo.outputPathField.setText("");
      // Reads the selection state rather than the event, because change events also fire for
      // pressed or armed changes that leave the selection as it was.
      if(this.demo.mboxOption.isSelected()) {
         this.demo.singleMboxOption.setEnabled(true);
         this.demo.mboxPerFolderOption.setEnabled(true);
      } else {
         this.demo.singleMboxOption.setEnabled(false);
         this.demo.mboxPerFolderOption.setEnabled(false);
      }

   }
}
