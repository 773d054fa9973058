package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class OptionToggleListener implements ChangeListener {
   private MainGmailDemo demo;

   OptionToggleListener(MainGmailDemo demo) {
      this.demo = demo;
   }

   /**
    * Besides clearing the output path and hint, keeps both dependent options enabled exactly while
    * the toggle is selected.
    */
   public final void stateChanged(ChangeEvent event) {
      this.demo.outputHintLabel.setText("<html>Select the output location. File Name will be auto generated.</html>");
      this.demo.outputPathField.setText("");
      if(this.demo.optionToggle.isSelected()) {
         this.demo.firstDependentOption.setEnabled(true);
         this.demo.secondDependentOption.setEnabled(true);
      } else {
         this.demo.firstDependentOption.setEnabled(false);
         this.demo.secondDependentOption.setEnabled(false);
      }

   }
}
