package com.dataeye.model;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record of two string values; toByteArray writes each as length-prefixed UTF-8
 * (DataOutputStream.writeUTF), a null value as "".
 */
public class BaseRecord {

    public String value1;
    public String value2;

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // writeUTF prefixes a two-byte length, so a value over 65535 encoded bytes throws
            // UTFDataFormatException, which becomes the IllegalStateException below.
            out.writeUTF(value1 == null ? "" : value1);
            out.writeUTF(value2 == null ? "" : value2);
            out.flush();
        } catch (IOException e) {
            // a ByteArrayOutputStream does not fail
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
