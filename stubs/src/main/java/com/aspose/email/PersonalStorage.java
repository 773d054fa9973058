// Stand-in for the mail library's PersonalStorage. No served package writes a PST, so this keeps the folder
// tree and the messages added, and dispose() writes them to a text file that says it stands in for a PST.
package com.aspose.email;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class PersonalStorage {
   private final String path;
   private final FolderInfo rootFolder = new FolderInfo("", "");

   private PersonalStorage(String path) {
      this.path = path;
   }

   /**
    * The version argument is ignored and no file exists until dispose, unlike the mail library,
    * which creates the PST at once.
    */
   public static PersonalStorage create(String path, int version) {
      return new PersonalStorage(path);
   }

   public FolderInfo getRootFolder() {
      return this.rootFolder;
   }

   public void dispose() throws IOException, MessagingException {
      StringBuilder text = new StringBuilder("Stand-in for a PST file: each folder's path, then the subjects of its messages\n");
      this.rootFolder.describe(text);
      Files.writeString(Path.of(this.path), text);
   }
}
