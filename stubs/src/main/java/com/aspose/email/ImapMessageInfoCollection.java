// Stand-in for the mail library's ImapMessageInfoCollection: a plain list.
package com.aspose.email;

import java.util.ArrayList;

public class ImapMessageInfoCollection extends ArrayList<ImapMessageInfo> {
}
