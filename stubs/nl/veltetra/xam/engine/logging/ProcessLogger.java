// Stand-in for the XAM engine's process log (the real engine is not to be had): nothing is called on it.
package nl.veltetra.xam.engine.logging;

public class ProcessLogger {
}
