// Stand-in for the storage server's stored file, which is not to be had: a file in the storage folder.
package nl.veltetra.cheyenne.ChyStorageProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileContainer {
    private final File iFile;

    FileContainer(File pFile) {
        iFile = pFile;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(iFile);
    }
}
