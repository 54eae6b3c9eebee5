// Stand-in for the XAM engine's host API (the real engine is not to be had): one operation of a dataset.
package nl.veltetra.xam.engine;

import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import nl.knowledgeplaza.util.Properties;

public interface Operation {
    Operator getOperator(String pName);

    void setParameter(String pName, Object pValue) throws OperationException;

    void setParameter(String pName, List<Object> pValue);

    boolean canExecute();

    boolean supportsResultset();

    ResultSet executeAsResultset() throws OperationException;

    Map<String, List<Object>> executeAsValueMap() throws OperationException;

    int execute() throws OperationException;

    List<Map<String, Object>> executeAsValueList() throws OperationException;

    void close();

    void setProperties(Properties pProperties);

    void setDataset(Dataset pDataset);

    String getDescription();
}
