/*
 * Maps an attachment to a FileType, trying the MIME type first and falling back to the file name's
 * extension when the MIME type is null or matches no rule; anything matched by neither becomes
 * OTHER.
 */
package unnamed;

import io.intercom.android.sdk.m5.conversation.ui.components.row.FileType;

import java.util.Locale;

public final class FileTypeResolver {
    public static FileType resolveFileType(String name, String mimeType) {
        FileType fileType;

        if (mimeType != null) {
            // Text after the first ';' is cut off and the rest trimmed, so "Application/PDF;
            // name=x" becomes "Application/PDF", then "application/pdf" after lowercasing, which
            // yields PDF.
            String baseType = StringSplitter.trim(StringSplitter.substringBefore(mimeType, ';')).toString();
            Locale locale = Locale.ROOT;
            String lowerCase = baseType.toLowerCase(locale);
            String str = lowerCase;

            if (!str.equals("application/pdf")) {
                if (FileType.b.contains(str)) {
                    fileType = FileType.CSV;
                } else {
                    // The checks run in this fixed order and the first hit wins; a null result
                    // means no MIME rule matched, and the extension is tried next.
                    fileType = FileType.d.contains(str) ? FileType.XLS : p6a.s0(str, "application/vnd.openxmlformats-officedocument.spreadsheetml", false) ? FileType.XLS : FileType.e.contains(str) ? FileType.CODE : FileType.f.contains(str) ? FileType.ZIP : p6a.s0(str, "image/", false) ? FileType.IMAGE : p6a.s0(str, "video/", false) ? FileType.VIDEO : p6a.s0(str, "audio/", false) ? FileType.AUDIO : FileType.c.contains(str) ? FileType.TXT : null;
                }
            } else {
                fileType = FileType.PDF;
            }
            if (fileType != null) {
                return fileType;
            }
        }
        // The text after the last '.' in name, lowercased; for example "Report.PDF" gives "pdf"
        // and so PDF.
        String lowerCase2 = StringSplitter.substringAfterLast('.', name, "").toLowerCase(Locale.ROOT);
        String str2 = lowerCase2;

        if (str2.equals("pdf")) {
            return FileType.PDF;
        }
        if (str2.equals("csv")) {
            return FileType.CSV;
        }
        if (FileType.g.contains(str2)) {
            return FileType.XLS;
        }
        if (FileType.h.contains(str2)) {
            return FileType.CODE;
        }
        if (FileType.i.contains(str2)) {
            return FileType.ZIP;
        }
        if (FileType.j.contains(str2)) {
            return FileType.IMAGE;
        }
        if (FileType.k.contains(str2)) {
            return FileType.VIDEO;
        }
        if (FileType.l.contains(str2)) {
            return FileType.AUDIO;
        }
        return FileType.m.contains(str2) ? FileType.TXT : FileType.OTHER;
    }
}
