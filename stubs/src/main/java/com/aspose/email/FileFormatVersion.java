// Stand-in for the mail library's FileFormatVersion: the one constant the caller passes.
package com.aspose.email;

public final class FileFormatVersion {
   public static final int Unicode = 1;
}
