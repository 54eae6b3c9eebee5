// Stand-in for the XAM engine's host API (the real engine is not to be had): an operation's failure.
package nl.veltetra.xam.engine;

public class OperationException extends Exception {
    public OperationException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    public OperationException(Throwable pCause) {
        super(pCause);
    }
}
