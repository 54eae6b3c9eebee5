// Stand-in for the storage server's failure, which is not to be had.
package nl.veltetra.cheyenne.ChyStorageProvider;

public class StorageProviderException extends Exception {
    public StorageProviderException(String pMessage) {
        super(pMessage);
    }
}
