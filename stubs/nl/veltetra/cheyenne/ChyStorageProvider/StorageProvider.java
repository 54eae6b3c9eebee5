/*
 * Stand-in for the storage server, which is not to be had: the folder named by the system property
 * storage.root (default stubs/storage) holds one file per storage id.
 */
package nl.veltetra.cheyenne.ChyStorageProvider;

import java.io.File;

public class StorageProvider {
    private final File iRoot;

    public StorageProvider() throws StorageProviderException {
        iRoot = new File(System.getProperty("storage.root", "stubs/storage"));
        if (!iRoot.isDirectory()) {
            throw new StorageProviderException("Storage folder not found: " + iRoot.getAbsolutePath());
        }
    }

    public FileContainer getFileContainer(String pStorageId) {
        return new FileContainer(new File(iRoot, pStorageId));
    }
}
