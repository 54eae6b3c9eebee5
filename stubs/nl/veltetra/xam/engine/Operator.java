// Stand-in for the XAM engine's host API (the real engine is not to be had): an operation's operator.
package nl.veltetra.xam.engine;

public interface Operator {
}
