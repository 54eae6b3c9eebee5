/*
 * Runs one job step that reads a single row from the WerklijstBestelling dataset's ReadRegel
 * operation, loads the serial-number file that row points to from storage, and passes the file's
 * text to that dataset's ProcessSerial operation. Callers store parameters through setParameter
 * and then call any execute variant; every variant funnels into execute, and execute reads only
 * instance_id. The constructor builds the engine, dataset handle and storage provider once, and
 * each instance keeps them for its lifetime. execute reports 1 when ProcessSerial ran and 0 when
 * the row, its storage reference or the file content was missing or empty.
 */
package nl.veltetra.tamcom.jobs;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.veltetra.cheyenne.ChyStorageProvider.FileContainer;
import nl.veltetra.cheyenne.ChyStorageProvider.StorageProvider;
import nl.veltetra.cheyenne.ChyStorageProvider.StorageProviderException;
import nl.veltetra.xam.engine.Dataset;
import nl.veltetra.xam.engine.Operation;
import nl.veltetra.xam.engine.OperationException;
import nl.veltetra.xam.engine.Operator;
import nl.veltetra.xam.engine.XamEngine;
import nl.veltetra.xam.engine.logging.ProcessLogManager;
import nl.veltetra.xam.engine.logging.ProcessLogger;
import nl.knowledgeplaza.util.IOUtil;
import nl.knowledgeplaza.util.Log4jUtil;
import nl.knowledgeplaza.util.Properties;

import org.apache.log4j.Logger;

public class BestelVerwerkingRegelSerial implements Operation {
    public static final String SOURCECODE_VERSION = "$Revision: 1.1 $";         // RCS
    private static Logger log4j = Log4jUtil.createLogger();

    private static ProcessLogger PROCESS_LOGGER = ProcessLogManager.getLogger(BestelVerwerkingRegelSerial.class);


    private XamEngine iXE = null;

    private Dataset iDSBestelverwerking = null;

    private StorageProvider storageProvider;

    private Map<String, Object> iParams;
    private Properties iProperties;
    private Object iDataset;


    /**
     * A failure to create the storage provider is logged and rethrown as OperationException, so no
     * instance exists without one. The dataset looked up here is reused by every execute call.
     */
    public BestelVerwerkingRegelSerial() throws OperationException {
        iXE = new XamEngine();
        iDSBestelverwerking = iXE.getDataset("WerklijstBestelling");
        iParams = new HashMap<>();

        try {
            storageProvider = new StorageProvider();
        } catch (StorageProviderException e) {
            log4j.error(e.getMessage(), e);
            throw new OperationException(e.getMessage(), e);
        }

    }

    public Operator getOperator(String pName) {
        return null;
    }


    /**
     * Values are kept by name, and a later call overwrites an earlier one. If instance_id is never
     * set, execute passes null to ReadRegel.
     */
    public void setParameter(String pName, Object pValue) throws OperationException {
        iParams.put(pName, pValue);
    }

    public void setParameter(String pName, List<Object> pValue) {

    }

    public boolean canExecute() {
        return true;

    }

    public boolean supportsResultset() {
        return false;
    }

    /**
     * Runs the job for its side effects only. The count is discarded and no result set is
     * produced, which matches supportsResultset returning false.
     */
    public ResultSet executeAsResultset() throws OperationException {
        execute();
        return null;
    }

    /**
     * Wraps the count from execute in a one-entry map, for example {result=[1]} after a processed
     * row or {result=[0]} when nothing was done.
     */
    public Map<String, List<Object>> executeAsValueMap() throws OperationException {
        Integer lResult = execute();
        List<Object> lVal = new ArrayList<>();
        lVal.add(lResult);
        Map<String, List<Object>> lRetVal = new HashMap<>();
        lRetVal.put("result", lVal);
        return lRetVal;

    }

    /**
     * Stops with 0 at the first missing piece: no row, a null or empty storage reference, or an
     * empty file. The try-with-resources and the outer finally still run on those early returns,
     * so the ResultSet and ReadRegel are closed on every path.
     */
    public int execute() throws OperationException {
        Operation lOperBestelVerwRegel = iDSBestelverwerking.getOperation("ReadRegel");

        lOperBestelVerwRegel.setParameter("instance_id", iParams.get("instance_id"));
        try (ResultSet lResBestelVerwRegel = lOperBestelVerwRegel.executeAsResultset()) {
            if (!lResBestelVerwRegel.next()) {
                return 0;
            }

            String lStorageID = lResBestelVerwRegel.getString("BESTEL_PROD_SERIAL_TXT");
            if ((lStorageID == null) || lStorageID.isEmpty()) {
                return 0;
            }
            // the storage id is the part before the first "^^" separator
            lStorageID = lStorageID.split("\\^\\^")[0];

            FileContainer fileContainer = storageProvider.getFileContainer(lStorageID);
            InputStream lStream = fileContainer.getInputStream();
            String lContent;
            // The stream is closed on every path; an IOException surfaces as OperationException.
            try {
                lContent = IOUtil.toString(lStream);
            } finally {
                IOUtil.close(lStream);
            }

            // A file with no characters counts as nothing to process, so ProcessSerial is not
            // called.
            if (lContent.isEmpty()) {
                return 0;
            }

            Operation lOperProcessSerial = iDSBestelverwerking.getOperation("ProcessSerial");
            // Closing in finally releases ProcessSerial even when it throws. Its value-list result
            // is ignored.
            try {
                // ProcessSerial is keyed by the row's BESTEL_PROD column, not by the incoming
                // instance_id. Under JDBC, a SQL NULL there reads as 0.
                lOperProcessSerial.setParameter("instance_id", lResBestelVerwRegel.getInt("BESTEL_PROD"));
                lOperProcessSerial.setParameter("serials", lContent);
                lOperProcessSerial.executeAsValueList();
            } finally {
                lOperProcessSerial.close();
            }

        } catch (SQLException | IOException e) {
            // SQL errors from reading the row and I/O errors from reading the file both leave as
            // OperationException with the cause attached.
            throw new OperationException(e);
        } finally {
            lOperBestelVerwRegel.close();
        }

        // Reached only after ProcessSerial completed without throwing.
        return 1;
    }


    /**
     * Like executeAsResultset, this discards the count and returns null.
     */
    public List<Map<String, Object>> executeAsValueList() throws OperationException {
        execute();
        return null;
    }

    public void close() {
    }


    public void setProperties(Properties pProperties) {
        iProperties = pProperties;
    }

    public void setDataset(Dataset pDataset) {
        iDataset = pDataset;
    }

    public String getDescription() {
        return "Process de serialnummers from an bestelverwkering regel";
    }

}
