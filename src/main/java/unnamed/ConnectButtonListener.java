/*
 * Each click starts a new ConnectThread, so sign-in and folder listing run off the event thread,
 * with the folder combo box passed along.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class ConnectButtonListener implements ActionListener {
   MainGmailDemo demo;
   private final JComboBox folderBox;

   ConnectButtonListener(MainGmailDemo demo, JComboBox folderBox) {
      this.demo = demo;
      this.folderBox = folderBox;
   }

   public final void actionPerformed(ActionEvent event) {
      new ConnectThread(this, this.folderBox).start();
   }
}
