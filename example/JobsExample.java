import nl.knowledgeplaza.util.Properties;
import nl.veltetra.tamcom.jobs.JobsDataset;
import nl.veltetra.xam.engine.Operation;

import org.apache.log4j.BasicConfigurator;

/**
 * Does the host engine's part: loads the Jobs dataset and runs one of its operations.
 * Arguments: none, to describe the dataset; or NAME INSTANCE_ID, to run operation NAME.
 */
public class JobsExample {
    public static void main(String[] pArgs) throws Exception {
        // Gives log4j a console appender, so the dataset's log lines are shown.
        BasicConfigurator.configure();
        JobsDataset lDataset = new JobsDataset();
        lDataset.setProperties(new Properties());
        // A single argument also lands here, because running an operation needs both NAME and
        // INSTANCE_ID.
        if (pArgs.length < 2) {
            System.out.println(lDataset.getDescription());
            System.out.println("Operations: " + lDataset.listOperations());
            System.out.println(lDataset.getDocumentation());
            return;
        }
        Operation lOperation = lDataset.getOperation(pArgs[0]);
        if (lOperation == null) {
            System.out.println("Unknown operation " + pArgs[0] + "; the operations are " + lDataset.listOperations());
            return;
        }
        // The id goes in as the command-line String, whereas the tests pass an int.
        lOperation.setParameter("instance_id", pArgs[1]);
        System.out.println(lOperation.executeAsValueMap());
    }
}
