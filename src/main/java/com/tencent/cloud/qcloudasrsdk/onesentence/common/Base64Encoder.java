/*
 * Encodes bytes as standard Base64 text with '=' padding, using an alphabet of A–Z, a–z, 0–9, '+'
 * and '/' built in a static block. encode wraps the whole array into lines of 76 characters joined
 * by the platform line separator. encodeLines cuts the input into byte blocks that each fill one
 * line, hands each block to encodeToChars, and appends the separator after every block, the last
 * one included. DECODE_TABLE maps each alphabet character back to its 6-bit index and every other
 * ASCII code to -1.
 */
package com.tencent.cloud.qcloudasrsdk.onesentence.common;

public class Base64Encoder {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final char[] ALPHABET = new char[64];

    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            ALPHABET[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            ALPHABET[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            ALPHABET[i++] = c;
        }
        ALPHABET[i++] = '+';
        ALPHABET[i++] = '/';
    }

    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    public static String encode(byte[] input) {
        return encodeLines(input, 0, input.length, 76, LINE_SEPARATOR);
    }


    public static String encodeLines(byte[] in, int iOff, int iLen, int lineLen, String lineSeparator) {
        // Each 3 input bytes become 4 characters, so a 76-character line holds 76*3/4 = 57 bytes.
        // A lineLen below 2 yields 0 and is rejected.
        int blockLen = (lineLen * 3) / 4;
        if (blockLen <= 0) {
            throw new IllegalArgumentException();
        }
        // Rounds up, so 58 bytes need 2 lines. Empty input gives 0 lines and returns an empty
        // string with no separator.
        int lines = (iLen + blockLen - 1) / blockLen;
        int bufLen = ((iLen + 2) / 3) * 4 + lines * lineSeparator.length();
        StringBuilder buf = new StringBuilder(bufLen);
        int ip = 0;
        while (ip < iLen) {
            int l = Math.min(iLen - ip, blockLen);
            buf.append(encodeToChars(in, iOff + ip, l));
            buf.append(lineSeparator);
            ip += l;
        }
        return buf.toString();
    }

    public static char[] encodeToChars(byte[] in, int iOff, int iLen) {
        // Counts only the characters that carry data; the rest of oLen becomes '='. For 1 byte,
        // (4+2)/3 = 2 data chars plus "==". For 2 bytes, 10/3 = 3 data chars plus "=".
        int oDataLen = (iLen * 4 + 2) / 3;
        int oLen = ((iLen + 2) / 3) * 4;
        char[] out = new char[oLen];
        int ip = iOff;
        int iEnd = iOff + iLen;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            // Missing trailing bytes are read as 0, and the positions they fill past oDataLen are
            // then overwritten with '='.
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[op++] = ALPHABET[o0];
            out[op++] = ALPHABET[o1];
            out[op] = op < oDataLen ? ALPHABET[o2] : '=';
            op++;
            out[op] = op < oDataLen ? ALPHABET[o3] : '=';
            op++;
        }
        return out;
    }
}
