// Stand-in for the mail library's PageSettings: the caller sets nothing on it.
package com.aspose.email;

public class PageSettings {
}
