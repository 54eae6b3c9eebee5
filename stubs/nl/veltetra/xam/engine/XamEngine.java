/*
 * Stand-in for the XAM host engine, which is not to be had and is not rebuilt here. Its datasets
 * are the entries "<dataset>.<operation>=<SQL>" of the settings file named by the system property
 * xam.config (default stubs/xam.properties), run over the JDBC URL "url" of that file; each
 * ":name" in the SQL is bound from the value given with setParameter.
 */
package nl.veltetra.xam.engine;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import nl.knowledgeplaza.util.Properties;

import org.apache.log4j.Logger;

public class XamEngine {
    private static Logger log4j = Logger.getLogger(XamEngine.class);
    private static final Pattern PARAMETER = Pattern.compile(":(\\w+)");

    private final Properties iSettings = new Properties();

    public XamEngine() {
        try (InputStream lIn = new FileInputStream(System.getProperty("xam.config", "stubs/xam.properties"))) {
            iSettings.load(lIn);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the XAM settings", e);
        }
    }

    public Dataset getDataset(String pName) {
        return new HostDataset(pName);
    }

    private class HostDataset implements Dataset {
        private final String iName;

        HostDataset(String pName) {
            iName = pName;
        }

        public Operation getOperation(String pOperation) {
            String lSql = iSettings.getProperty(iName + "." + pOperation);
            return lSql == null ? null : new HostOperation(iName + "." + pOperation, lSql);
        }

        public Operation getCreate() {
            return null;
        }

        public Operation getRead() {
            return null;
        }

        public Operation getUpdate() {
            return null;
        }

        public Operation getDelete() {
            return null;
        }

        public Operation getList() {
            return null;
        }

        public List<String> listOperations() {
            return null;
        }

        public void setProperties(Properties pProperties) {
        }

        public String getDescription() {
            return iName;
        }

        public String getDocumentation() {
            return null;
        }
    }

    private class HostOperation implements Operation {
        private final String iName;
        private final String iSql;
        private final Map<String, Object> iParams = new HashMap<>();

        HostOperation(String pName, String pSql) {
            iName = pName;
            iSql = pSql;
        }

        public void setParameter(String pName, Object pValue) {
            iParams.put(pName, pValue);
        }

        public void setParameter(String pName, List<Object> pValue) {
        }

        /** Prepares the SQL with each ":name" turned into a bound JDBC parameter. */
        private PreparedStatement prepare(Connection pConnection) throws SQLException {
            log4j.info("Running " + iName + " with " + iParams);
            List<Object> lValues = new ArrayList<>();
            Matcher lMatcher = PARAMETER.matcher(iSql);
            StringBuffer lSql = new StringBuffer();
            while (lMatcher.find()) {
                lValues.add(iParams.get(lMatcher.group(1)));
                lMatcher.appendReplacement(lSql, "?");
            }
            lMatcher.appendTail(lSql);
            PreparedStatement lStatement = pConnection.prepareStatement(lSql.toString());
            for (int i = 0; i < lValues.size(); i++) {
                lStatement.setObject(i + 1, lValues.get(i));
            }
            return lStatement;
        }

        /** The rows are copied out, so the connection is closed before they are read. */
        public ResultSet executeAsResultset() throws OperationException {
            try (Connection lConnection = DriverManager.getConnection(iSettings.getProperty("url"));
                    PreparedStatement lStatement = prepare(lConnection)) {
                CachedRowSet lRows = RowSetProvider.newFactory().createCachedRowSet();
                lRows.populate(lStatement.executeQuery());
                return lRows;
            } catch (SQLException e) {
                throw new OperationException(e);
            }
        }

        public int execute() throws OperationException {
            try (Connection lConnection = DriverManager.getConnection(iSettings.getProperty("url"));
                    PreparedStatement lStatement = prepare(lConnection)) {
                return lStatement.executeUpdate();
            } catch (SQLException e) {
                throw new OperationException(e);
            }
        }

        public List<Map<String, Object>> executeAsValueList() throws OperationException {
            execute();
            return null;
        }

        public Map<String, List<Object>> executeAsValueMap() {
            return null;
        }

        public Operator getOperator(String pName) {
            return null;
        }

        public boolean canExecute() {
            return true;
        }

        public boolean supportsResultset() {
            return true;
        }

        public void close() {
        }

        public void setProperties(Properties pProperties) {
        }

        public void setDataset(Dataset pDataset) {
        }

        public String getDescription() {
            return iName;
        }
    }
}
