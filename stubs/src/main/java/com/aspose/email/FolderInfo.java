// Stand-in for the mail library's FolderInfo: a folder of the stand-in PersonalStorage.
package com.aspose.email;

import jakarta.mail.MessagingException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FolderInfo {
   private final String displayName;
   private final String path;
   private final Map<String, FolderInfo> subFolders = new LinkedHashMap<>();
   private final List<MapiMessage> messages = new ArrayList<>();

   FolderInfo(String displayName, String path) {
      this.displayName = displayName;
      this.path = path;
   }

   public FolderInfo getSubFolder(String name) {
      return this.subFolders.get(name);
   }

   public FolderInfo addSubFolder(String name) {
      FolderInfo subFolder = new FolderInfo(name, this.path.isEmpty() ? name : this.path + "/" + name);
      this.subFolders.put(name, subFolder);
      return subFolder;
   }

   public void addMessage(MapiMessage message) {
      this.messages.add(message);
   }

   public String getDisplayName() {
      return this.displayName;
   }

   /** This folder's path with its subjects below, then each subfolder the same way. */
   void describe(StringBuilder text) throws MessagingException {
      // Only this stub has describe; the library's FolderInfo lives inside a binary PST, not as
      // indented text lines.
      if (!this.path.isEmpty()) {
         text.append(this.path).append('\n');
      }
      for (MapiMessage message : this.messages) {
         text.append("  ").append(message.message.getSubject()).append('\n');
      }
      for (FolderInfo subFolder : this.subFolders.values()) {
         subFolder.describe(text);
      }
   }
}
