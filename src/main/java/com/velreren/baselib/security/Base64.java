/*
 * Holds two streaming coders that share one interface. For each batch the caller passes in, the
 * coder writes its result into output from index 0 and sets outputLength, and the next call
 * overwrites it. maxOutputSize tells how large output must be for a batch. Both coders carry state
 * across batches: the encoder keeps its leftover bytes and line position, the decoder its partial
 * group. Batches must therefore be fed in order, with finish set on the last one.
 */
package com.velreren.baselib.security;

/**
 * Base-64 coders that work batch by batch (RFC 2045 alphabet, or RFC 4648's URL-safe one), as
 * Base64OutputStream feeds them. Flags: 1 no padding, 2 no line wrap, 4 CRLF line ends, 8 URL-safe.
 */
public class Base64 {
    static final int NO_PADDING = 1;
    static final int NO_WRAP = 2;
    static final int CRLF = 4;
    static final int URL_SAFE = 8;
    /**
     * Characters per line before a break. 76 is a multiple of 4, so breaks always fall between
     * whole groups.
     */
    static final int LINE_CHARS = 76;

    static final byte[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    static final byte[] WEB_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

    /** A coder: each process call writes its batch's result into output[0, outputLength). */
    abstract static class CardViewComponent {
        public byte[] output;
        public int outputLength;

        public abstract boolean process(byte[] input, int offset, int len, boolean finish);

        public abstract int maxOutputSize(int len);
    }

    /** Encodes; keeps up to two bytes of a batch for the next one until the last batch. */
    static class Encoder extends CardViewComponent {
        final byte[] alphabet;
        final boolean padding;
        final boolean wrap;
        final boolean crlf;
        /**
         * Bytes from earlier batches that did not fill a 3-byte group; at most two.
         */
        byte[] tail = new byte[0];
        /**
         * Characters on the current line, carried across batches so wrapping continues where the
         * last batch stopped.
         */
        int lineChars;

        Encoder(int flags, byte[] output) {
            this.output = output;
            alphabet = (flags & URL_SAFE) == 0 ? STANDARD : WEB_SAFE;
            padding = (flags & NO_PADDING) == 0;
            wrap = (flags & NO_WRAP) == 0;
            crlf = (flags & CRLF) != 0;
        }

        @Override
        public int maxOutputSize(int len) {
            // Rounds bytes up to whole groups; for example, 5 new bytes plus 1 kept gives
            // (5+1+2)/3*4 = 8 characters. With wrapping, room is added for one line end per line
            // that may be completed plus one more, two bytes each under CRLF.
            int chars = (len + tail.length + 2) / 3 * 4;
            return wrap ? chars + ((lineChars + chars) / LINE_CHARS + 1) * (crlf ? 2 : 1) : chars;
        }

        @Override
        public boolean process(byte[] input, int offset, int len, boolean finish) {
            // Joins the kept bytes with the new batch so a group can span two batches. For
            // example, a tail of 2 plus len 4 gives 6 bytes, which is two whole groups and an
            // empty tail.
            byte[] data = new byte[tail.length + len];
            System.arraycopy(tail, 0, data, 0, tail.length);
            System.arraycopy(input, offset, data, tail.length, len);
            int whole = data.length / 3 * 3;
            outputLength = 0;
            for (int i = 0; i < whole; i += 3) {
                // Three bytes form a 24-bit value that putGroup splits into four 6-bit alphabet
                // indexes.
                int v = (data[i] & 0xff) << 16 | (data[i + 1] & 0xff) << 8 | (data[i + 2] & 0xff);
                putGroup(v, 4);
            }
            tail = java.util.Arrays.copyOfRange(data, whole, data.length);
            if (finish) {
                if (tail.length > 0) {
                    // The last 1 or 2 bytes are zero-filled to 24 bits and written as 2 or 3
                    // characters. With padding on, '=' fills the rest of the 4.
                    int v = (tail[0] & 0xff) << 16 | (tail.length > 1 ? (tail[1] & 0xff) << 8 : 0);
                    putGroup(v, tail.length + 1);
                    tail = new byte[0];
                }
                // A line end closes a partly filled line. After an exactly full line lineChars is
                // 0, so no blank line is added.
                if (wrap && lineChars > 0) {
                    newLine();
                }
            }
            return true;
        }

        void putGroup(int v, int chars) {
            for (int k = 0; k < 4; k++) {
                if (k < chars) {
                    // Position k takes bits 23-18, 17-12, 11-6 and 5-0 in turn.
                    output[outputLength++] = alphabet[(v >> (18 - 6 * k)) & 0x3f];
                } else if (padding) {
                    output[outputLength++] = '=';
                }
            }
            // Counts 4 even for a short unpadded final group. That group only occurs on finish,
            // where the closing line end follows anyway.
            lineChars += 4;
            if (wrap && lineChars >= LINE_CHARS) {
                newLine();
            }
        }

        void newLine() {
            if (crlf) {
                output[outputLength++] = '\r';
            }
            output[outputLength++] = '\n';
            lineChars = 0;
        }
    }

    /** Decodes; white space is skipped, anything after padding or outside the alphabet fails. */
    static class LoginResultHolder extends CardViewComponent {
        final byte[] alphabet;
        /**
         * bits gathers up to four 6-bit values, and count says how many are held. Both carry over
         * to the next batch.
         */
        int bits;
        int count;
        /**
         * Once '=' is seen, any later alphabet character fails the call. The flag is never reset,
         * so one decoder serves one stream.
         */
        boolean padded;

        LoginResultHolder(int flags, byte[] output) {
            this.output = output;
            alphabet = (flags & URL_SAFE) == 0 ? STANDARD : WEB_SAFE;
        }

        @Override
        public int maxOutputSize(int len) {
            // Four characters yield at most 3 bytes, and the +10 covers what earlier batches left
            // over; for example, 8 characters allow 6 + 10 = 16.
            return len * 3 / 4 + 10;
        }

        @Override
        public boolean process(byte[] input, int offset, int len, boolean finish) {
            outputLength = 0;
            for (int i = offset; i < offset + len; i++) {
                byte c = input[i];
                if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                    continue;
                }
                if (c == '=') {
                    padded = true;
                    continue;
                }
                int v = indexOf(c);
                if (v < 0 || padded) {
                    return false;
                }
                bits = bits << 6 | v;
                // After four characters the 24 bits are split into three bytes, high byte first.
                if (++count == 4) {
                    output[outputLength++] = (byte) (bits >> 16);
                    output[outputLength++] = (byte) (bits >> 8);
                    output[outputLength++] = (byte) bits;
                    count = 0;
                    bits = 0;
                }
            }
            if (!finish) {
                return true;
            }
            // A lone leftover character holds only 6 bits, which is less than a byte, so the input
            // is rejected.
            if (count == 1) {
                return false;
            }
            // Two characters hold 12 bits: the top 8 form one byte and the low 4 are dropped.
            // Three characters hold 18 bits, giving two bytes once the low 2 are dropped.
            if (count == 2) {
                output[outputLength++] = (byte) (bits >> 4);
            } else if (count == 3) {
                output[outputLength++] = (byte) (bits >> 10);
                output[outputLength++] = (byte) (bits >> 2);
            }
            count = 0;
            bits = 0;
            return true;
        }

        int indexOf(byte c) {
            // Linear search of the 64 entries. It gives -1 for any byte outside the chosen
            // alphabet, such as '+' under the URL-safe one.
            for (int k = 0; k < 64; k++) {
                if (alphabet[k] == c) {
                    return k;
                }
            }
            return -1;
        }
    }
}
