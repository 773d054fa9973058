/*
 * Opens a chooser that accepts only directories, over the window, and copies the chosen path into
 * the read-only output field, where ExportButtonListener reads it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class BrowseButtonListener implements ActionListener {
   private MainGmailDemo demo;

   BrowseButtonListener(MainGmailDemo demo) {
      this.demo = demo;
   }

   /**
    * Lets the user pick the output directory and shows its path.
    */
   public final void actionPerformed(ActionEvent event) {
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // Cancelling or closing the dialog leaves the field untouched, so an earlier choice stays in
      // place.
      if(chooser.showOpenDialog(this.demo) == JFileChooser.APPROVE_OPTION) {
         this.demo.outputPathField.setText(chooser.getSelectedFile().getPath());
      }
   }
}
