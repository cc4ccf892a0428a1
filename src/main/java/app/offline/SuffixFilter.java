package app.offline;

import java.io.File;
import java.io.FilenameFilter;

public final class SuffixFilter implements FilenameFilter {
    public final int kind;

    public SuffixFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file, String name) {
        // Kind 0 matches ".part" files, and every other kind matches ".rentavia" files.
        switch (this.kind) {
            case 0:
                return name.endsWith(".part");
            default:
                return name.endsWith(".rentavia");
        }
    }
}
