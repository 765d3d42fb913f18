/*
 * File filter that accepts a file exactly when it is a directory, whatever the value of mode.
 */
package app.session2;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {
    public final int mode;

    public DirectoryFilter(int mode) {
        this.mode = mode;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        switch (this.mode) {
            case 0:
                return file.isDirectory();
            default:
                return file.isDirectory();
        }
    }
}
