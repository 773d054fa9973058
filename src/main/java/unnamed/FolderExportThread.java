/*
 * Exports messages from each selected IMAP folder into the format held on the shared demo object:
 * a PST folder tree, one mbox file overall or one per folder, or one eml, emlx or msg file per
 * message. It walks selectedFolders in order and selects each folder on the imapClient that
 * ConnectThread stores. From one page of message summaries it fetches at most 10 full messages.
 * Afterwards it closes the PST storage or single mbox writer and shows a closing dialog.
 */
package unnamed;

import com.aspose.email.EmlSaveOptions;
import com.aspose.email.FolderInfo;
import com.aspose.email.ImapMessageInfo;
import com.aspose.email.ImapMessageInfoCollection;
import com.aspose.email.ImapPageInfo;
import com.aspose.email.MailConversionOptions;
import com.aspose.email.MailMessage;
import com.aspose.email.MailMessageSaveType;
import com.aspose.email.MapiMessage;
import com.aspose.email.MboxrdStorageWriter;
import com.aspose.email.PageSettings;
import com.aspose.email.SaveOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class FolderExportThread extends Thread {
   private ExportButtonListener owner;

   private final JLabel statusLabel;

   FolderExportThread(ExportButtonListener owner, JLabel statusLabel) {
      this.owner = owner;
      this.statusLabel = statusLabel;
   }

   public final void run() {
      try {
         // processedCount spans all folders and doubles as the file-name suffix. mboxFileIndex
         // numbers per-folder mbox files from 1. progressValue drives the progress bar and wraps
         // within its range.
         Integer processedCount = 0;
         Integer mboxFileIndex = 0;
         Integer progressValue = 1;
         Iterator folderIterator = this.owner.demo.selectedFolders.iterator();

         while(folderIterator.hasNext()) {
            String folder = (String)folderIterator.next();

            try {
               // trial version: at most 10 messages per folder
               Integer folderCount = 0;
               // In multiple mode each folder gets its own mbox file, opened here and closed after
               // the folder. The path drops a leading slash, turns backslashes into slashes, joins
               // outputDirectory and collapses doubled slashes. For example, out and /Work\Reports
               // give out/Work/Reports, which resolveOutputPath adjusts before _1.mbox is appended
               // for the first folder, _2.mbox for the second.
               if(this.owner.demo.outputFormat.equalsIgnoreCase("mbox") && this.owner.demo.mboxMode.equalsIgnoreCase("multiple")) {
                  try {
                     String relativePath = folder.trim();
                     if(relativePath.startsWith("/")) {
                        relativePath = relativePath.substring(1);
                     }

                     relativePath = relativePath.replace("\\", "/");
                     String mboxPath = this.owner.demo.outputDirectory + "/" + relativePath;
                     mboxPath = mboxPath.replace("//", "/");
                     mboxPath = MainGmailDemo.resolveOutputPath(this.owner.demo, mboxPath);
                     mboxFileIndex = Integer.valueOf(mboxFileIndex.intValue() + 1);
                     mboxPath = mboxPath + "_" + mboxFileIndex.toString() + ".mbox";
                     File mboxFile = new File(mboxPath);
                     String parentPath = mboxFile.getParent();

                     try {
                        File parentDir = new File(parentPath);
                        // Parent directories are created first so FileOutputStream can open the
                        // file; a failure here is only logged.
                        parentDir.mkdirs();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }

                     FileOutputStream mboxStream = new FileOutputStream(mboxPath);
                     this.owner.demo.folderMboxWriter = new MboxrdStorageWriter(mboxStream, false);
                  } catch (FileNotFoundException e) {
                     e.printStackTrace();
                     // With no writer, the cleanup after this folder skips closing it.
                     this.owner.demo.folderMboxWriter = null;
                  }
               }

               System.out.println("My Folder:- " + folder);
               this.statusLabel.setText("Loading..." + folder);
               String[] pathParts = folder.split("/");
               FolderInfo targetFolder = null;
               // For PST, the folder path is mirrored by walking its slash-separated parts from
               // the root and adding any missing subfolder, so Work/Reports ends at root, Work,
               // Reports. In other formats targetFolder stays null and is not used.
               if(this.owner.demo.outputFormat.equalsIgnoreCase("pst")) {
                  FolderInfo rootFolder = this.owner.demo.personalStorage.getRootFolder();

                  for(int index = 0; index < pathParts.length; ++index) {
                     if(targetFolder == null) {
                        targetFolder = rootFolder;
                     }

                     FolderInfo subFolder = targetFolder.getSubFolder(pathParts[index]);
                     if(subFolder == null) {
                        subFolder = targetFolder.addSubFolder(pathParts[index]);
                        targetFolder = subFolder;
                     } else {
                        targetFolder = subFolder;
                     }
                  }
               }

               // The folder must be selected before listing; the security option matches the value
               // ConnectThread gave the client constructor.
               this.owner.demo.imapClient.selectFolder(folder);
               this.owner.demo.imapClient.setSecurityOptions(256);
               ImapPageInfo pageInfo = null;

               try {
                  pageInfo = this.owner.demo.imapClient.listMessagesByPage(10, 0, new PageSettings());
                  ImapMessageInfoCollection items = pageInfo.getItems();
                  ImapMessageInfo messageInfo;
                  MailMessage mailMessage;
                  MapiMessage mapiMessage;
                  if(this.owner.demo.outputFormat.equalsIgnoreCase("pst")) {
                     for(Iterator messageIterator = items.iterator(); messageIterator.hasNext();) {
                        messageInfo = (ImapMessageInfo)messageIterator.next();

                        try {
                           mapiMessage = MapiMessage.fromMailMessage(this.owner.demo.imapClient.fetchMessage(messageInfo.getUniqueId()));
                           targetFolder.addMessage(mapiMessage);
                           // The label shows the count plus one before the counter advances, so
                           // both agree; in this branch only a message that was added counts.
                           this.statusLabel.setText(Integer.toString(processedCount.intValue() + 1) + " messages processed [" + targetFolder.getDisplayName() + "]");
                           processedCount = Integer.valueOf(processedCount.intValue() + 1);
                           // The bar cycles instead of showing a fraction: with a maximum of 100,
                           // the step to 101 resets it to 1.
                           if((progressValue = Integer.valueOf(progressValue.intValue() + 1)).intValue() > this.owner.demo.progressBar.getMaximum()) {
                              progressValue = Integer.valueOf(1);
                           }

                           this.owner.demo.progressBar.setValue(progressValue.intValue());
                           // An exception jumps past this increment, so failed messages do not use
                           // up the 10-message cap.
                           if((folderCount = Integer.valueOf(folderCount.intValue() + 1)).intValue() >= 10) {
                              break;
                           }
                        } catch (Exception e) {
                           System.out.println(e.getMessage());
                        }
                     }
                  } else {
                     for(Iterator messageIterator = items.iterator(); messageIterator.hasNext();) {
                        messageInfo = (ImapMessageInfo)messageIterator.next();

                        try {
                           // Here the counter advances before the fetch, so a failed message still
                           // consumes a number and file suffixes stay distinct.
                           processedCount = Integer.valueOf(processedCount.intValue() + 1);
                           mailMessage = this.owner.demo.imapClient.fetchMessage(messageInfo.getUniqueId());
                           mapiMessage = MapiMessage.fromMailMessage(mailMessage);
                           // For mbox the message goes through MapiMessage and back to MailMessage
                           // with TNEF conversion turned off.
                           if(this.owner.demo.outputFormat.equalsIgnoreCase("mbox")) {
                              MailConversionOptions conversionOptions = new MailConversionOptions();
                              conversionOptions.setConvertAsTnef(false);
                              // Single mode appends to one writer shared by all folders and closed
                              // after the loop; multiple mode uses the writer opened for this
                              // folder above.
                              if(this.owner.demo.mboxMode.equalsIgnoreCase("single")) {
                                 this.owner.demo.singleMboxWriter.writeMessage(mapiMessage.toMailMessage(conversionOptions));
                              } else {
                                 this.owner.demo.folderMboxWriter.writeMessage(mapiMessage.toMailMessage(conversionOptions));
                              }
                           } else {
                              // Other formats write one file per message into a directory built
                              // like the per-folder mbox path, without the index.
                              String relativePath = folder.trim();
                              if(relativePath.startsWith("/")) {
                                 relativePath = relativePath.substring(1);
                              }

                              relativePath = relativePath.replace("\\", "/");
                              String folderPath = this.owner.demo.outputDirectory + "/" + relativePath;
                              folderPath = folderPath.replace("//", "/");
                              folderPath = MainGmailDemo.resolveOutputPath(this.owner.demo, folderPath);

                              try {
                                 File outputDirFile = new File(folderPath);
                                 outputDirFile.mkdirs();
                              } catch (Exception e) {
                                 e.printStackTrace();
                              }

                              // Names join the sanitized subject and the running count: if
                              // sanitizeFileName returns Hello and this is the 7th message
                              // overall, the base ends in /Hello_7.
                              String fileName = mailMessage.getSubject();
                              fileName = MainGmailDemo.sanitizeFileName(this.owner.demo, fileName);
                              String basePath = folderPath + "/" + fileName + "_" + processedCount.toString();
                              basePath = basePath.replace("//", "/");

                              try {
                                 EmlSaveOptions emlOptions;
                                 // The extension is outputFormat as stored, so EML yields .EML. A
                                 // format other than eml, emlx or msg saves nothing, yet the
                                 // message still counts.
                                 if(this.owner.demo.outputFormat.equalsIgnoreCase("eml")) {
                                    emlOptions = new EmlSaveOptions(MailMessageSaveType.getEmlFormat());
                                    mailMessage.save(basePath + "." + this.owner.demo.outputFormat, emlOptions);
                                 } else if(this.owner.demo.outputFormat.equalsIgnoreCase("emlx")) {
                                    emlOptions = new EmlSaveOptions(MailMessageSaveType.getEmlxFormat());
                                    mailMessage.save(basePath + "." + this.owner.demo.outputFormat, emlOptions);
                                 } else if(this.owner.demo.outputFormat.equalsIgnoreCase("msg")) {
                                    SaveOptions msgOptions = SaveOptions.getDefaultMsg();
                                    mailMessage.save(basePath + "." + this.owner.demo.outputFormat, msgOptions);
                                 }
                              } catch (Exception e) {
                                 e.printStackTrace();
                              }
                           }

                           this.owner.demo.progressBar.setValue(processedCount.intValue());
                           this.statusLabel.setText(Integer.toString(processedCount.intValue()) + " messages processed [" + folder + "]");
                           if((progressValue = Integer.valueOf(progressValue.intValue() + 1)).intValue() > this.owner.demo.progressBar.getMaximum()) {
                              progressValue = Integer.valueOf(1);
                           }

                           this.owner.demo.progressBar.setValue(progressValue.intValue());
                           System.out.println(folderCount);
                           // Messages whose save failed still count, since that failure was caught
                           // above.
                           if((folderCount = Integer.valueOf(folderCount.intValue() + 1)).intValue() >= 10) {
                              break;
                           }
                        } catch (Exception e) {
                           e.printStackTrace();
                           System.out.println(e.getMessage());
                        }
                     }
                  }

                  System.out.println("Retrieved Items count:- 0");
                  System.out.println("Items retrieved: 0");
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } catch (Exception e) {
               // A failure in setting up or reading one folder is logged and the loop moves on to
               // the next.
               e.printStackTrace();
            }

            // Closes this folder's mbox file even when the folder failed, before the next folder
            // opens its own. There is none when the file could not be created.
            if(this.owner.demo.outputFormat.equalsIgnoreCase("mbox") && this.owner.demo.mboxMode.equalsIgnoreCase("multiple") && this.owner.demo.folderMboxWriter != null) {
               this.owner.demo.folderMboxWriter.dispose();
            }
         }

         // The PST storage and single mbox writer are closed once here because every folder wrote
         // into them; per-folder writers were closed in the loop.
         this.owner.demo.progressBar.setValue(this.owner.demo.progressBar.getMaximum());
         if(this.owner.demo.outputFormat.equalsIgnoreCase("pst")) {
            this.owner.demo.personalStorage.dispose();
         } else if(this.owner.demo.outputFormat.equalsIgnoreCase("mbox") && this.owner.demo.mboxMode.equalsIgnoreCase("single")) {
            this.owner.demo.singleMboxWriter.dispose();
         }

         this.statusLabel.setText("Top 10 From Each Folder Got processed.");
         JOptionPane.showMessageDialog(null, "<html>As you are using trial version, so maximum 10 items per folder will get processed. <br />Click on Buy Now to purchase the full version.</html>");
      } catch (Exception e) {
         // Any failure outside the per-folder handling ends the whole run with only its message
         // printed.
         System.out.println(e.getMessage());
      }

   }
}
