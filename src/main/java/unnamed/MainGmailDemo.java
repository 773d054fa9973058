/*
 * Builds the one-window Swing front end and holds the state all listeners share: widgets, the IMAP
 * client, the folder lists, the export choices and open writers. Every listener gets this panel
 * and reads or writes its package-visible fields directly, so order matters. Export starts
 * disabled and setConnectedState is what enables it; Browse fills the output path; Export copies
 * the choices into outputFormat, mboxMode and selectedFolders before its thread runs. The static
 * helpers turn paths and subjects into names the file system accepts.
 */
package unnamed;

import com.aspose.email.ImapClient;
import com.aspose.email.MboxrdStorageWriter;
import com.aspose.email.PersonalStorage;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The main window: sign in to Gmail, pick a folder and an output format and location, and export.
 */
public class MainGmailDemo extends JPanel {
   JTextField emailField = new JTextField(20);
   JPasswordField passwordField = new JPasswordField(20);
   JButton connectButton = new JButton("Connect");
   JLabel connectionStatusLabel = new JLabel(" ");
   JComboBox<String> folderBox = new JComboBox<>();
   /**
    * PST starts selected and a ButtonGroup cannot be emptied by clicking, so exactly one format is
    * always chosen.
    */
   JRadioButton pstOption = new JRadioButton("PST", true);
   JRadioButton mboxOption = new JRadioButton("MBOX");
   JRadioButton emlOption = new JRadioButton("EML");
   JRadioButton emlxOption = new JRadioButton("EMLX");
   JRadioButton msgOption = new JRadioButton("MSG");
   /**
    * Selected by default, so single-file MBOX applies unless the user switches modes.
    */
   JRadioButton singleMboxOption = new JRadioButton("Single MBOX file", true);
   JRadioButton mboxPerFolderOption = new JRadioButton("One MBOX file per folder");
   /**
    * Made non-editable in the constructor, so its text comes from Browse or from code such as the
    * tests.
    */
   JTextField outputPathField = new JTextField(30);
   JLabel outputHintLabel = new JLabel("<html>Select the output location. File Name will be auto generated.</html>");
   JButton browseButton = new JButton("Browse");
   JButton exportButton = new JButton("Export");
   JProgressBar progressBar = new JProgressBar();
   JLabel statusLabel = new JLabel(" ");
   ImapClient imapClient;
   ArrayList<String> folderNames = new ArrayList<>();
   /** Every folder registered since start, in the order the server listed them; exported for "All Folders". */
   LinkedHashSet<String> allFolders = new LinkedHashSet<>();
   List<String> selectedFolders = new ArrayList<>();
   String outputFormat;
   String mboxMode;
   String outputDirectory;
   MboxrdStorageWriter folderMboxWriter;
   MboxrdStorageWriter singleMboxWriter;
   PersonalStorage personalStorage;
   boolean connected;

   MainGmailDemo() {
      // Zero rows and one column: each row() panel becomes one full-width line, stacked in the
      // order added below.
      super(new GridLayout(0, 1));
      ButtonGroup formats = new ButtonGroup();
      ButtonGroup mboxModes = new ButtonGroup();
      FormatOptionListener formatReset = new FormatOptionListener(this);
      for (JRadioButton format : new JRadioButton[] {this.pstOption, this.mboxOption, this.emlOption, this.emlxOption, this.msgOption}) {
         formats.add(format);
         // MBOX is left out because MboxOptionListener, added below, already clears the path on
         // every change of that button.
         if (format != this.mboxOption) {
            format.addActionListener(formatReset);
         }
      }
      mboxModes.add(this.singleMboxOption);
      mboxModes.add(this.mboxPerFolderOption);
      // Both mode options stay disabled until MboxOptionListener sees MBOX selected.
      this.singleMboxOption.setEnabled(false);
      this.mboxPerFolderOption.setEnabled(false);
      // Always the first item; ExportButtonListener compares the selection with this exact text to
      // export every folder in allFolders.
      this.folderBox.addItem("All Folders");
      this.outputPathField.setEditable(false);
      // Stays disabled until setConnectedState is called with true.
      this.exportButton.setEnabled(false);
      this.connectButton.addActionListener(new ConnectButtonListener(this, this.folderBox));
      this.mboxOption.addChangeListener(new MboxOptionListener(this));
      this.singleMboxOption.addActionListener(new SingleMboxOptionListener(this));
      this.mboxPerFolderOption.addActionListener(new MboxPerFolderOptionListener(this));
      this.browseButton.addActionListener(new BrowseButtonListener(this));
      this.exportButton.addActionListener(new ExportButtonListener(this, this.statusLabel));
      add(row(new JLabel("Gmail address:"), this.emailField, new JLabel("Password:"), this.passwordField, this.connectButton));
      add(row(this.connectionStatusLabel));
      add(row(new JLabel("Folder:"), this.folderBox));
      add(row(new JLabel("Save as:"), this.pstOption, this.mboxOption, this.emlOption, this.emlxOption, this.msgOption));
      add(row(this.singleMboxOption, this.mboxPerFolderOption));
      add(row(new JLabel("Output location:"), this.outputPathField, this.browseButton));
      add(row(this.outputHintLabel));
      add(row(this.exportButton, this.progressBar));
      add(row(this.statusLabel));
   }

   private static JPanel row(JComponent... components) {
      // Left alignment keeps each row's components packed from the left edge instead of centred.
      JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
      for (JComponent component : components) {
         row.add(component);
      }
      return row;
   }

   void registerFolder(String name) {
      // A second connection's listing adds nothing and keeps first-seen order; the test connects
      // twice and expects each folder once.
      this.allFolders.add(name);
   }

   static void setConnectedState(MainGmailDemo demo, boolean connected) {
      // The flag and the button change together, so Export is clickable exactly while connected is
      // true.
      demo.connected = connected;
      demo.exportButton.setEnabled(connected);
   }

   static String resolveOutputPath(MainGmailDemo demo, String path) {
      // Example: on Windows "C:/out/Work/Reports" becomes "C:\out\Work\Reports"; where the
      // separator is "/" the path comes back unchanged.
      return path.replace("/", File.separator);
   }

   /** "No Subject" for a blank name; characters that no file name takes become "_"; at most 100 characters. */
   static String sanitizeFileName(MainGmailDemo demo, String name) {
      if (name == null || name.isBlank()) {
         return "No Subject";
      }
      // Example: "Q3: plan?" becomes "Q3_ plan_". The blank check runs first, so "   " gives "No
      // Subject" while " ? " gives "_" after trimming.
      name = name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
      // Counted in chars: a 150-character subject keeps its first 100.
      return name.length() > 100 ? name.substring(0, 100) : name;
   }

   public static void main(String[] args) {
      // Swing components are to be created on the event dispatch thread, so the window is built
      // inside invokeLater.
      SwingUtilities.invokeLater(() -> {
         JFrame frame = new JFrame("Gmail Backup");
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         frame.add(new MainGmailDemo());
         frame.pack();
         frame.setVisible(true);
      });
   }
}
