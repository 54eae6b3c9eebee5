// Stand-in for the knowledgeplaza utility library, which is not to be had.
package nl.knowledgeplaza.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtil {
    /** The whole stream as UTF-8 text. */
    public static String toString(InputStream pStream) throws IOException {
        return new String(pStream.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Closes the stream; a failure to close is ignored. */
    public static void close(InputStream pStream) {
        try {
            pStream.close();
        } catch (IOException e) {
            // nothing left to do with it
        }
    }
}
