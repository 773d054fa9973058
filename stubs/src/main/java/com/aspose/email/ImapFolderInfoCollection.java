// Stand-in for the mail library's ImapFolderInfoCollection: a plain list.
package com.aspose.email;

import java.util.ArrayList;

public class ImapFolderInfoCollection extends ArrayList<ImapFolderInfo> {
}
