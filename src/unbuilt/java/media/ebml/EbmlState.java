/*
 * Bundles the mutable state of an EBML parse: it starts in parser state 0 with an empty
 * master-element stack, its own VarintReader and an 8-byte scratch buffer, the longest EBML
 * varint.
 */
package media.ebml;

import java.util.ArrayDeque;

import parser.EbmlElementHandler;

public final class EbmlState {
    public final ArrayDeque masterStack;
    public final byte[] scratch;
    public final VarintReader varintReader;
    public int parserState;
    public int currentId;
    public long currentSize;
    public EbmlElementHandler handler;

    public EbmlState() {
        this.varintReader = new VarintReader();
        this.scratch = new byte[8];
        this.masterStack = new ArrayDeque();
    }
}
