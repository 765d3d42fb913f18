/*
 * Holds a file name with line and column and renders them as text for error messages; toString
 * writes the file, then the position, then a span section taken from getSpan.
 */
package evaluation.errors;

import evaluation.diagnostics.Diagnostic;

public class SourceLocation {
    public final String file;
    public final int line;
    public final int column;

    public SourceLocation(SourceLocation other) {
        this.file = other.file;
        this.line = other.line;
        this.column = other.column;
    }

    public SourceLocation(String file, int line, int column) {
        this.file = file;
        this.line = line;
        this.column = column;
    }

    /**
     * The base location has no span, so the span section is skipped; an override must return a
     * Diagnostic, since toString casts to it.
     */
    public SourceSpan getSpan() {
        return null;
    }

    @Override
    public final String toString() {
        String str = this.file;
        if (str == null) {
            str = "";
        }
        StringBuilder sb = new StringBuilder(str);
        int i = this.line;
        if (i > 0) {
            sb.append("@");
            sb.append(i);
            if (this.column > 0) {
                sb.append(":");
                sb.append(this.column);
            }
        }
        SourceSpan span = this.getSpan();
        if (span != null) {
            sb.append("![");
            Diagnostic diagnostic = (Diagnostic) span;
            sb.append(diagnostic.start);
            sb.append(",");
            sb.append(diagnostic.end);
            sb.append("]: '");
            sb.append(diagnostic.text.toString());
            sb.append("'");
        }
        return sb.toString();
    }
}
