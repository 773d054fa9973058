// Stand-in for the mail library's EmlSaveOptions: EML or EMLX, after the save type.
package com.aspose.email;

public class EmlSaveOptions extends SaveOptions {
   public EmlSaveOptions(MailMessageSaveType saveType) {
      super(saveType.format);
   }
}
