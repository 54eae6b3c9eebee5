/*
 * Tests the Jobs dataset through the calls a host makes: getOperation by name,
 * setParameter("instance_id"), then executeAsValueMap. setUp points the storage.root system
 * property at a fresh temporary folder, so each test's line files are written there. Each test
 * inserts its own host rows straight into the database named in stubs/xam.properties, using the
 * sql helper. It then checks the returned {"result": [n]} map and the contents of SERIALNUMMER.
 */
package nl.veltetra.tamcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.knowledgeplaza.util.Properties;
import nl.veltetra.xam.engine.Operation;
import nl.veltetra.xam.engine.OperationException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Jobs dataset and its two operations, over the stand-in host and storage of stubs/. Each test
 * writes its own host lines (ids the sample data does not use) and its own files in a temporary
 * storage folder.
 */
public class JobsDatasetTest {
    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so files written by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder iStorage = new TemporaryFolder();

    private JobsDataset iDataset;

    @Before
    public void setUp() {
        // This is JVM-wide state that is reset before every test. The test at 90 overrides it
        // after setUp and getOperation then fails, so the value is read no earlier than
        // getOperation.
        System.setProperty("storage.root", iStorage.getRoot().getPath());
        iDataset = new JobsDataset();
        iDataset.setProperties(new Properties());
    }

    @Test
    public void datasetHandsOutEachListedOperationAndItsDocumentation() throws Exception {
        // Every listed name must resolve to an operation whose simple class name is that same
        // name.
        for (String lName : iDataset.listOperations()) {
            assertEquals(lName, iDataset.getOperation(lName).getClass().getSimpleName());
        }
        // An unknown name gives null rather than an exception.
        assertNull(iDataset.getOperation("NoSuchOperation"));
        // This path, like stubs/xam.properties at 147, is relative, so the tests must run from the
        // project root.
        assertEquals(Files.readString(Paths.get("src/main/resources/tamcom/documentation.md")),
                iDataset.getDocumentation());
    }

    @Test
    public void getOperationFailsWithoutStorageFolder() {
        System.setProperty("storage.root", iStorage.getRoot().getPath() + "/missing");
        // A storage folder that does not exist surfaces as an OperationException when the
        // operation is fetched.
        assertThrows(OperationException.class, () -> iDataset.getOperation("OrderVerwerkingRegelSerial"));
    }

    @Test
    public void orderLineSerialsGoToProcessSerial() throws Exception {
        // Each table has its own operation, and each test uses different line and product ids, so
        // its SERIALNUMMER row can be found by its own product id.
        assertLineSerialsProcessed("ORDERVERWERKING", "OrderVerwerkingRegelSerial", 1001, 7001);
    }

    @Test
    public void bestelLineSerialsGoToProcessSerial() throws Exception {
        assertLineSerialsProcessed("WERKLIJSTBESTELLING", "BestelVerwerkingRegelSerial", 1002, 7002);
    }

    @Test
    public void nothingGoesToProcessSerialForAnAbsentLineTextOrFile() throws Exception {
        // The columns are line id, product id and a text of the form "storageId^^fileName".
        String lInsert = "INSERT INTO ORDERVERWERKING VALUES (?, ?, ?)";
        sql(lInsert, 1011, 7011, "");
        sql(lInsert, 1012, 7012, null);
        // The file for this line exists but is empty.
        sql(lInsert, 1013, 7013, "order-1013^^serials.txt");
        Files.writeString(iStorage.getRoot().toPath().resolve("order-1013"), "");
        // Row count before the runs, compared as text at 115.
        List<String> lProcessed = sql("SELECT COUNT(*) FROM SERIALNUMMER");
        // Four cases must each give result 0: 1010 has no row, 1011 has empty text, 1012 has null
        // text and 1013 has an empty file.
        for (int lId : new int[] {1010, 1011, 1012, 1013}) {
            assertEquals("line " + lId, result(0), run("OrderVerwerkingRegelSerial", lId));
        }
        assertEquals(lProcessed, sql("SELECT COUNT(*) FROM SERIALNUMMER"));
    }

    @Test
    public void missingFileIsAnOperationException() throws Exception {
        // The text names storage id order-1021, but no file with that name is written, so reading
        // it fails.
        sql("INSERT INTO ORDERVERWERKING VALUES (?, ?, ?)", 1021, 7021, "order-1021^^serials.txt");
        assertThrows(OperationException.class, () -> run("OrderVerwerkingRegelSerial", 1021));
    }

    /** A line whose file holds two serials: they go to ProcessSerial with the line's product id. */
    private void assertLineSerialsProcessed(String pTable, String pOperation, int pId, int pProduct)
            throws Exception {
        // With pId 1001 the text is "file-1001^^serials.txt". The file written at 128 is named by
        // the part before "^^".
        sql("INSERT INTO " + pTable + " VALUES (?, ?, ?)", pId, pProduct, "file-" + pId + "^^serials.txt");
        Files.writeString(iStorage.getRoot().toPath().resolve("file-" + pId), "SN-1\nSN-2\n");
        assertEquals(result(1), run(pOperation, pId));
        assertEquals(List.of("SN-1\nSN-2\n"), sql("SELECT SERIALS FROM SERIALNUMMER WHERE PROD_ID = ?", pProduct));
    }

    /** Runs the operation as the host does. */
    private Map<String, List<Object>> run(String pOperation, int pInstanceId) throws OperationException {
        Operation lOperation = iDataset.getOperation(pOperation);
        // The id is an int here, whereas JobsExample passes the command-line string.
        lOperation.setParameter("instance_id", pInstanceId);
        return lOperation.executeAsValueMap();
    }

    private static Map<String, List<Object>> result(int pValue) {
        // Map equality compares contents, so the operation's map matches if "result" holds an
        // Integer equal to pValue. A Long with the same value would not match.
        return Map.of("result", List.of(pValue));
    }

    /** Runs SQL on the host's database, as stubs/xam.properties names it; gives a query's first column. */
    private static List<String> sql(String pSql, Object... pValues) throws Exception {
        // Fully qualified because the imported Properties is a different class.
        java.util.Properties lSettings = new java.util.Properties();
        try (InputStream lIn = new FileInputStream("stubs/xam.properties")) {
            lSettings.load(lIn);
        }
        List<String> lColumn = new ArrayList<>();
        // Opens a new connection on each call; try-with-resources closes it.
        try (Connection lConnection = DriverManager.getConnection(lSettings.getProperty("url"));
                PreparedStatement lStatement = lConnection.prepareStatement(pSql)) {
            for (int i = 0; i < pValues.length; i++) {
                lStatement.setObject(i + 1, pValues[i]);
            }
            // execute() returns true only when a result set comes back, so an INSERT leaves the
            // list empty.
            if (lStatement.execute()) {
                ResultSet lRows = lStatement.getResultSet();
                while (lRows.next()) {
                    // Reading with getString turns COUNT(*) into text, so counts are compared as
                    // strings.
                    lColumn.add(lRows.getString(1));
                }
            }
        }
        return lColumn;
    }
}
