// Stand-in for the XAM engine's host API (the real engine is not to be had): a dataset of operations.
package nl.veltetra.xam.engine;

import java.util.List;

import nl.knowledgeplaza.util.Properties;

public interface Dataset {
    Operation getCreate() throws OperationException;

    Operation getRead() throws OperationException;

    Operation getUpdate() throws OperationException;

    Operation getDelete() throws OperationException;

    Operation getList() throws OperationException;

    List<String> listOperations();

    Operation getOperation(String pOperation) throws OperationException;

    void setProperties(Properties pProperties);

    String getDescription();

    String getDocumentation();
}
