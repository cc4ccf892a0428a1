package storage;

import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The installation id file in noBackupFilesDir. ApiClient caches its content in value (the id, or
 * "recorded" once the server has stored it) and locks on this object around every access.
 */
public final class CredentialResultHandler {
    public String value;
    public final AtomicFile file;

    public CredentialResultHandler(File directory) {
        this.file = new AtomicFile(new File(directory, "installation_id"));
    }

    /** Replaces the file's content; false when it could not be written. */
    public boolean persist(String content) {
        FileOutputStream output = null;
        try {
            output = file.startWrite();
            output.write(content.getBytes(StandardCharsets.US_ASCII));
            file.finishWrite(output);
            return true;
        } catch (IOException e) {
            if (output != null) {
                file.failWrite(output);
            }
            return false;
        }
    }
}
