// Stand-in for the knowledgeplaza utility library, which is not to be had: plain properties.
package nl.knowledgeplaza.util;

public class Properties extends java.util.Properties {
}
