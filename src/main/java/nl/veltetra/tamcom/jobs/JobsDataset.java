/*
 * Serves as the dataset that exposes two serial-processing job operations by name. listOperations
 * advertises the names, and getOperation builds a fresh operation for a matching name and hands it
 * the properties stored by setProperties. The create, read, update, delete and list accessors
 * return null. getDocumentation serves a markdown file from the classpath.
 */
package nl.veltetra.tamcom.jobs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import nl.veltetra.xam.engine.Dataset;
import nl.veltetra.xam.engine.Operation;
import nl.veltetra.xam.engine.OperationException;
import nl.veltetra.xam.engine.logging.ProcessLogManager;
import nl.veltetra.xam.engine.logging.ProcessLogger;
import nl.knowledgeplaza.util.IOUtil;
import nl.knowledgeplaza.util.Log4jUtil;
import nl.knowledgeplaza.util.Properties;

import org.apache.log4j.Logger;

public class JobsDataset implements Dataset {
    public static final String SOURCECODE_VERSION = "$Revision: 1.1 $";         // RCS
    private static Logger log4j = Log4jUtil.createLogger();

    private static ProcessLogger PROCESS_LOGGER = ProcessLogManager.getLogger(JobsDataset.class);

    private Properties iProperties = null;




    public Operation getCreate() throws OperationException {
        return null;
    }

    public Operation getRead() throws OperationException {
        return null;
    }

    public Operation getUpdate() throws OperationException {
        return null;
    }

    public Operation getDelete() throws OperationException {
        return null;
    }

    public Operation getList() throws OperationException {
        return null;
    }

    /**
     * These names must match the case labels in getOperation exactly, because lookup is by exact
     * string comparison.
     */
    public List<String> listOperations() {
        List<String> lRetVal = new ArrayList<String>();
        lRetVal.add("OrderVerwerkingRegelSerial");
        lRetVal.add("BestelVerwerkingRegelSerial");
        return (lRetVal);
    }

    /**
     * Each call constructs a new operation, and its constructor may throw OperationException.
     * Properties are handed over only at creation, so setProperties must be called first for them
     * to arrive. An unknown name returns null, while a null name throws NullPointerException from
     * the string switch.
     */
    public Operation getOperation(String pOperation) throws OperationException {
        Operation lRet = null;
        switch (pOperation) {
            case "OrderVerwerkingRegelSerial":
                lRet = new OrderVerwerkingRegelSerial();
                lRet.setProperties(iProperties);
                break;
            case "BestelVerwerkingRegelSerial":
                lRet = new BestelVerwerkingRegelSerial();
                lRet.setProperties(iProperties);

                break;
            default:
                lRet = null;
                break;
        }
        return lRet;
    }

    public void setProperties(Properties pProperties) {
        iProperties = pProperties;
    }

    public String getDescription() {
        return "Generic Tamcom Jobs";
    }

    /**
     * Reads the resource through this class's class loader. A read failure is logged and returns
     * null, and the finally block closes the stream whether or not reading succeeded.
     */
    public String getDocumentation() {
        ClassLoader classLoader = this.getClass().getClassLoader();
        InputStream lDocStream = classLoader.getResourceAsStream("tamcom/documentation.md");
        try {
            return (IOUtil.toString(lDocStream));
        } catch (IOException e) {
            log4j.error("Could not get documentation", e);
            return null;
        } finally {
            IOUtil.close(lDocStream);
        }
    }

}
