package media.ebml;

import java.io.IOException;

import extractor.InputReader;

public final class VarintReader {

    /**
     * Index i holds the marker bit of a varint i+1 bytes wide; the highest set bit of the first
     * byte gives the width.
     */
    public static final long[] LENGTH_MASKS = {
            0x80L,        // This is used for 1-byte length
            0x40L,        // This is used for 2-byte length
            0x20L,        // This is used for 3-byte length
            0x10L,        // This is used for 4-byte length
            0x08L,        // This is used for 5-byte length
            0x04L,        // This is used for 6-byte length
            0x02L,        // This is used for 7-byte length
            0x01L         // This is used for 8-byte length
    };

    /**
     * Joins length bytes big-endian; e.g. 0x41 0x02 with the mask removed gives 0x01 then 0x02,
     * which is 258.
     */
    public static long assembleVarint(byte[] buffer, int length, boolean removeLengthMask) {
        int firstByteValue = buffer[0] & 0xFF;

        if (removeLengthMask) {
            firstByteValue &= ~LENGTH_MASKS[length - 1];
        }

        long result = firstByteValue;

        for (int i = 1; i < length; ++i) {
            result = (result << 8) | (buffer[i] & 0xFF);
        }

        return result;
    }

    public int state;
    public final byte[] scratch = new byte[8];
    public int varintLength;

    // Returns -1 at the end of input and -2 when the varint is longer than maxLength.
    public final long readUnsignedVarint(InputReader parser, boolean allowEndOfInput, boolean removeLengthMask, int maxLength) throws IOException {
        // State 1 means the first byte was already read, so a call after a failed tail read does
        // not read it again.
        if (state == 0) {
            if (!parser.readFully(scratch, 0, 1, allowEndOfInput)) {
                return -1;
            }

            int firstByte = scratch[0] & 0xFF;
            int vintWidth = -1;
            for (int i = 0; i < 8; i++) {
                if ((firstByte & LENGTH_MASKS[i]) != 0) {
                    vintWidth = i + 1;
                    break;
                }
            }
            varintLength = vintWidth;
            // A zero first byte has no marker bit, so no width can be found.
            if (varintLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }

            state = 1;
        }

        // State is reset so the next call starts at a new first byte; the oversized tail stays
        // unread.
        if (varintLength > maxLength) {
            state = 0;
            return -2;
        }

        if (varintLength != 1) {
            parser.readFully(scratch, 1, varintLength - 1);
        }

        state = 0;
        return assembleVarint(scratch, varintLength, removeLengthMask);
    }

}
