/*
 * Drives the real window against an IMAPS server filled once before all tests. The mailbox holds
 * INBOX (3 messages, one without subject), two [Gmail] folders, Work (1), Work/Reports (12) and
 * /Notes (1). Each test builds a fresh MainGmailDemo, clicks buttons with doClick and polls
 * labels, because connecting and exporting finish on other threads. Output goes to a per-test
 * temporary directory, so file counts start at zero. Expected numbers follow from that mailbox:
 * [Gmail] folders are never exported, and at most 10 per folder gives 3 + 1 + 10 + 1 = 15
 * messages.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.astorm.jotlmsg.OutlookMessage;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/** Drives the window's buttons against an in-process GreenMail that stands in for Gmail. */
class MainGmailDemoTest {
   @RegisterExtension
   static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.IMAPS)
         .withConfiguration(GreenMailConfiguration.aConfig().withUser("alice@gmail.com", "alice@gmail.com", "secret"))
         .withPerMethodLifecycle(false);

   /**
    * The final status text of a finished export; tests wait for it before reading any files.
    */
   static final String DONE = "Top 10 From Each Folder Got processed.";

   MainGmailDemo demo;
   @TempDir
   Path out;

   @BeforeAll
   static void fillMailbox() throws Exception {
      GreenMailUser user = greenMail.getUserManager().getUser("alice@gmail.com");
      ImapHostManager folders = greenMail.getManagers().getImapHostManager();
      // The body's second line starts with "From ", which the single-MBOX test expects written as
      // ">From".
      folders.getInbox(user).store(message("Hello", "Hi,\nFrom the team\n"));
      folders.getInbox(user).store(message("Q3: plan?", "plan"));
      // A null subject leaves no Subject header, which drives the "No Subject" file name.
      folders.getInbox(user).store(message(null, "no subject"));
      // The [Gmail] folders hold messages so tests can prove they are skipped: "Archived" must
      // never appear.
      folders.createMailbox(user, "[Gmail]").store(message("Gmail root", "x"));
      folders.createMailbox(user, "[Gmail]/All Mail").store(message("Archived", "x"));
      folders.createMailbox(user, "Work").store(message("Budget", "numbers"));
      var reports = folders.createMailbox(user, "Work/Reports");
      // Twelve messages, two more than the 10 an export takes from one folder.
      for (int i = 1; i <= 12; i++) {
         reports.store(message("Report " + i, "report"));
      }
      // A name with a leading slash; the exports place it under Notes without the slash.
      folders.createMailbox(user, "/Notes").store(message("Note", "x"));
   }

   static MimeMessage message(String subject, String body) throws Exception {
      // A session is not needed to build and serialize a message in memory.
      MimeMessage message = new MimeMessage((Session) null);
      message.setFrom("bob@example.com");
      message.setRecipients(MimeMessage.RecipientType.TO, "alice@gmail.com");
      message.setSubject(subject);
      message.setText(body);
      // Fills derived headers such as Message-ID and the MIME headers before the message is
      // stored.
      message.saveChanges();
      return message;
   }

   @BeforeEach
   void newWindow() {
      demo = new MainGmailDemo();
   }

   static void waitUntil(BooleanSupplier condition) throws InterruptedException {
      // At most 300 polls of 100 ms, about 30 seconds; the assertion after it fails the test
      // instead of letting it hang.
      for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
         Thread.sleep(100);
      }
      assertTrue(condition.getAsBoolean());
   }

   void connect(String password) throws InterruptedException {
      // Blanked first so the wait below cannot match text left over from an earlier connect.
      demo.connectionStatusLabel.setText(" ");
      // Only the bare name is typed, while the account is the full address; the test expects login
      // to succeed with it.
      demo.emailField.setText("alice");
      demo.passwordField.setText(password);
      demo.connectButton.doClick();
      // Waits for a final status and for connected to match the password: true only for "secret".
      waitUntil(() -> demo.connectionStatusLabel.getText().matches("Successfully Authenticated|Authentication Failed\\.") && demo.connected == password.equals("secret"));
   }

   void export(String folder, JRadioButton... options) throws Exception {
      connect("secret");
      // Options are clicked before the path is set, because every option click clears the output
      // path.
      for (JRadioButton option : options) {
         option.doClick();
      }
      demo.folderBox.setSelectedItem(folder);
      // Set directly because the field is not editable and Browse would open a dialog.
      demo.outputPathField.setText(out.toString());
      demo.exportButton.doClick();
      waitUntil(() -> demo.statusLabel.getText().equals(DONE));
   }

   List<Path> files() throws Exception {
      try (Stream<Path> files = Files.walk(out)) {
         return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
      }
   }

   String onlyFile() throws Exception {
      assertEquals(1, files().size());
      // ISO-8859-1 decodes every byte, so output that is not valid UTF-8 cannot make the read
      // fail.
      return Files.readString(files().get(0), StandardCharsets.ISO_8859_1);
   }

   @Test
   void connectWithBareNameListsFoldersOnceWithoutGmailOnes() throws Exception {
      // Two rounds check that a second listing adds no duplicates to the combo box or to
      // allFolders.
      for (int i = 0; i < 2; i++) {
         connect("secret");
         List<String> items = new ArrayList<>();
         for (int j = 0; j < demo.folderBox.getItemCount(); j++) {
            items.add(demo.folderBox.getItemAt(j));
         }
         // Server order, with "All Folders" first; [Gmail] and [Gmail]/All Mail are left out.
         assertEquals(List.of("All Folders", "INBOX", "Work", "Work/Reports", "/Notes"), items);
      }
      assertEquals(List.of("INBOX", "Work", "Work/Reports", "/Notes"), List.copyOf(demo.allFolders));
   }

   @Test
   void wrongPasswordFailsAndKeepsExportDisabled() throws Exception {
      connect("wrong");
      assertEquals("Authentication Failed.", demo.connectionStatusLabel.getText());
      assertFalse(demo.exportButton.isEnabled());
   }

   @Test
   void mboxOptionsFollowTheFormatAndEachChangeClearsThePath() {
      String hint = demo.outputHintLabel.getText();
      for (JRadioButton option : new JRadioButton[] {demo.mboxOption, demo.mboxPerFolderOption, demo.singleMboxOption, demo.emlOption}) {
         demo.outputPathField.setText("/somewhere");
         demo.outputHintLabel.setText("chosen");
         option.doClick();
         assertEquals("", demo.outputPathField.getText());
         assertEquals(hint, demo.outputHintLabel.getText());
         // The mode buttons react only because MBOX was clicked first and enabled them; after EML
         // both are disabled again.
         assertEquals(option != demo.emlOption, demo.singleMboxOption.isEnabled());
         assertEquals(option != demo.emlOption, demo.mboxPerFolderOption.isEnabled());
      }
   }

   @Test
   void exportWithoutLocationWritesNothing() throws Exception {
      connect("secret");
      demo.exportButton.doClick();
      assertEquals("Please select the output location.", demo.statusLabel.getText());
      // Null proves the listener returned before recording any choice.
      assertNull(demo.outputFormat);
   }

   @Test
   void exportToPstListsFoldersWithTheirSubjects() throws Exception {
      export("All Folders");
      String pst = onlyFile();
      // Gmail_, eight date digits, an underscore and six time digits.
      assertTrue(files().get(0).getFileName().toString().matches("Gmail_\\d{8}_\\d{6}\\.pst"));
      // The file is read as text: each folder path on its own line, its subjects below indented by
      // two spaces.
      assertTrue(pst.contains("\nWork\n  Budget\nWork/Reports\n  Report 1\n"), pst);
      assertTrue(pst.contains("\nINBOX\n  Hello\n  Q3: plan?\n"), pst);
      assertFalse(pst.contains("Archived"));
   }

   @Test
   void exportToOneMboxWritesEachMessageOnceAndQuotesFromLines() throws Exception {
      export("All Folders", demo.mboxOption);
      String mbox = onlyFile();
      // Counts lines starting with "From ": 3 + 1 + 10 + 1 = 15, so the quoted ">From the team"
      // line is not counted.
      assertEquals(15, mbox.split("(?m)^From ", -1).length - 1);
      assertTrue(mbox.contains("\n>From the team\n"));
      assertFalse(mbox.contains("Archived"));
   }

   @Test
   void exportToMboxPerFolderNumbersTheFiles() throws Exception {
      export("All Folders", demo.mboxOption, demo.mboxPerFolderOption);
      // Numbers follow folder order, INBOX 1 to Notes 4; the list is sorted by path, where "/"
      // sorts before "_", so Work/Reports_3 precedes Work_2.
      assertEquals(List.of(out.resolve("INBOX_1.mbox"), out.resolve("Notes_4.mbox"), out.resolve("Work/Reports_3.mbox"), out.resolve("Work_2.mbox")), files());
      // Work/Reports holds 12 messages but only 10 are written.
      assertEquals(10, Files.readString(out.resolve("Work/Reports_3.mbox")).split("(?m)^From ", -1).length - 1);
   }

   @Test
   void exportToMboxPerFolderGoesOnWhenAFileCannotBeCreated() throws Exception {
      // A directory with the first file's name blocks that file; the other three must still appear
      // with their numbers unchanged.
      Files.createDirectory(out.resolve("INBOX_1.mbox"));
      export("All Folders", demo.mboxOption, demo.mboxPerFolderOption);
      assertEquals(List.of(out.resolve("Notes_4.mbox"), out.resolve("Work/Reports_3.mbox"), out.resolve("Work_2.mbox")), files());
   }

   @Test
   void exportToEmlNamesFilesBySubjectAndRunningCount() throws Exception {
      export("All Folders", demo.emlOption);
      // One file per message: 3 + 1 + 10 + 1 = 15.
      assertEquals(15, files().size());
      assertTrue(Files.isDirectory(out.resolve("Notes")));
      Set<String> inbox = new TreeSet<>();
      try (Stream<Path> names = Files.list(out.resolve("INBOX"))) {
         names.forEach(name -> inbox.add(name.getFileName().toString()));
      }
      // The count runs within the folder; "Q3: plan?" becomes "Q3_ plan_" and the missing subject
      // becomes "No Subject".
      assertEquals(Set.of("Hello_1.eml", "Q3_ plan__2.eml", "No Subject_3.eml"), inbox);
      assertTrue(Files.readString(out.resolve("INBOX/Hello_1.eml")).contains("Subject: Hello"));
   }

   @Test
   void exportToEmlxStartsWithTheMessageLength() throws Exception {
      export("Work", demo.emlxOption);
      String emlx = onlyFile();
      // The first line holds the length of the message up to the XML trailer; the test messages
      // are ASCII, so bytes and characters match.
      int length = Integer.parseInt(emlx.substring(0, emlx.indexOf('\n')));
      String message = emlx.substring(emlx.indexOf('\n') + 1, emlx.indexOf("<?xml"));
      assertEquals(length, message.length());
      assertTrue(message.contains("Subject: Budget"));
   }

   @Test
   void exportToMsgWritesFilesThatReadBack() throws Exception {
      export("INBOX", demo.msgOption);
      assertEquals(3, files().size());
      // Reading the file back with jotlmsg shows the subject survived the MSG conversion.
      assertEquals("Q3: plan?", new OutlookMessage(out.resolve("INBOX/Q3_ plan__2.msg").toFile()).getSubject());
   }

   @Test
   void exportOfOneFolderWritesAtMostTenOfItsMessages() throws Exception {
      // Only the chosen folder is exported, capped at 10 of its 12 messages.
      export("Work/Reports", demo.emlOption);
      List<Path> files = files();
      assertEquals(10, files.size());
      assertTrue(files.stream().allMatch(file -> file.getParent().equals(out.resolve("Work/Reports"))));
   }
}
