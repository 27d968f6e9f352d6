package org.obrarix.util;

/**
 * The cross-domain policy that Flash clients ask for before they connect.
 */
public final class CrossdomainPolicy {
    private CrossdomainPolicy() {}

    public static String getXml() {
        // Lines end in CRLF, and the reply ends with a NUL byte, which Flash expects after a
        // policy file.
        return "<?xml version=\"1.0\"?>\r\n"
            + "<!DOCTYPE cross-domain-policy SYSTEM \"/xml/dtds/cross-domain-policy.dtd\">\r\n"
            + "<cross-domain-policy>\r\n"
            + "<allow-access-from domain=\"*\" to-ports=\"1-31111\" />\r\n"
            + "</cross-domain-policy>\0";
    }
}
