// Stand-in for the IM SDK's socket connector (the long-lived IM connection, whose server is not
// here): the ways it signs in.
package com.iqiyi.hcim.connector;

public class Connector {
    public enum SaslType {
        PASSPORT
    }
}
