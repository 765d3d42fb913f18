/*
 * Error describing a lexer failure at a line and column, with the offending character or end of
 * input and the token read so far, all formatted into one message.
 */
package unnamed;

public class LexicalError extends Error implements SourcePositioned {
    public int line;
    public int column;
    public char currentChar;
    public boolean endOfFile;
    public String currentToken;

    @Override
    public final int getLine() {
        return line;
    }

    @Override
    public final int getColumn() {
        return column;
    }

    @Override
    public final String getMessage() {
        Object obj;
        StringBuilder append = new StringBuilder("Lexical error at line ").append(line).append(", column ").append(column).append(".  Encountered: ");
        if (endOfFile) {
            obj = "<EOF> ";
        } else {
            char ch = currentChar;
            // Shows the character escaped, followed by its numeric code; for example, 'A' gives "A
            // (65), ".
            obj = TokenEscaper.addEscapes(String.valueOf(ch)) + " (" + (ch & '\uffff') + "), ";
        }

        return String.valueOf(append.append((String)obj).append("after : ").append(TokenEscaper.addEscapes(currentToken)));
    }
}
