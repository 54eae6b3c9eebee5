// Stand-in for the XAM engine's process log (the real engine is not to be had).
package nl.veltetra.xam.engine.logging;

public class ProcessLogManager {
    public static ProcessLogger getLogger(Class<?> pClass) {
        return new ProcessLogger();
    }
}
