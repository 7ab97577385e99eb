package com.syvarex.yizhouyou.flight.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Streaming codec contract: results go to the supplied OutputStream, and I/O failures surface as
 * IOException. The String overload names its input source instead of taking a byte array.
 */
public interface Encoder {
	
    /**
     * Encodes the given array into the given output stream
     * @param from data to encode. this data is <b>not</b> modified.
     * @param inOffset offset into <code>from</code> to start at
     * @param numToEncode number of bytes to encode from <code>from</code>
     * @param out the OutputStream to which the data is written
     * @return number of bytes supplied.
     */
	public int encode(byte[] from, int inOffset, int numToEncode, OutputStream out)
			throws IOException;

    /**
     * Decodes the given range of bytes into the given output stream.
     */
	public int decode(byte[] from, int inOffset, int numToDecode,
			OutputStream out) throws IOException;

    /**
     * Decodes the given input into the given output stream.
     */
	public int decode(String fileName, OutputStream out) throws IOException;
}
