/*
 * Loads a whole container into memory as 0x200-byte blocks and builds the tables needed to read
 * its streams. These are the BBD chain table from the header and any XBBD blocks, the directory
 * entries found by walking the root chain, and the SBD table with the 64-byte small blocks cut
 * from the root entry's stream. Slot 0 of blocks holds the header, so block n is at blocks[n+1].
 * getStreamModel then picks the small or the big block set for an entry by its size.
 */
package com.daltevex.util.ole;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

public class SimpleOleModel implements OleModel {
    private BbdModel bbdModel;
    private PpsModel ppsModel;
    private byte[][] blocks;
    private BbdModel sbdModel;
    private byte[][] smallBlocks;
    private int smallCutoff;

    public SimpleOleModel(InputStream inputStream) {
        // Read to the end: available() need not be the whole size
        try {
            // IOUtils.toByteArray drains the stream, and the in-memory copy makes available()
            // report the full length.
            inputStream = new ByteArrayInputStream(IOUtils.toByteArray(inputStream));
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        int available = 0;

        try {
            available = inputStream.available();
        } catch (IOException ioe) {
        }

        int blockCount = 0;
        // Any size that is not a multiple of 0x200 is rejected; an empty stream passes with zero
        // blocks and then fails with ArrayIndexOutOfBoundsException when the header is read.
        if (available % 0x200 == 0) {
            blockCount = available / 0x200;
        } else {
            throw new IllegalArgumentException("Not an OLE container");
        }
        blocks = new byte[blockCount][0x200];

        for (int i = 0; i < blockCount; i++) {
            try {
                // Reads from the in-memory copy, whose size is a multiple of 0x200, so each call
                // fills the whole block.
                inputStream.read(blocks[i]);
            } catch (IOException e) {
            }
        }

        // Parse OLE container

        // Header block
        HeaderBlockModel headerBlockModel = new HeaderBlockModel(blocks[0]);

        // BBD blocks
        bbdModel = new SimpleBbdModel();

        int bbdRead = 0;
        int i = 0;
        // The header holds at most 109 BBD indices, from byte 76 to the end of its 512 bytes.
        while (i < 109 && i < headerBlockModel.getBbdBlockCount()) {
            BbdBlockModel bbdBlock_Model = new BbdBlockModel(blocks[headerBlockModel.getBbdBlock(i)+1]);
            bbdModel.addBbdBlockModel(bbdBlock_Model);
            bbdRead = bbdRead + 1;
            i++;
        }

        // XBBD blocks
        int xBBD_num = headerBlockModel.getBbdBlockCount() - bbdRead;
        // Indices past the first 109 come from the XBBD chain, where each XBBD block lists 127 BBD
        // blocks and keeps the next XBBD block in its last four bytes; with 200 BBD blocks, 109
        // come from the header and 91 from the first XBBD block.
        int nextXBBDBlockNum = headerBlockModel.getXBbdBlock() + 1;

        int extraBBDREAD = 0;
        // Stops after the declared XBBD count, and after no more passes than there are blocks.
        for (int j = 0; j < headerBlockModel.getXBbdBlockCount() && j < blocks.length; j++) {
            XbbdBlockModel xBBDBlock = new XbbdBlockModel(blocks[nextXBBDBlockNum]);
            for (int k = 0; k < 127 && extraBBDREAD < xBBD_num; k++) {
                BbdBlockModel bbdBlock_Model = new BbdBlockModel(blocks[xBBDBlock.getBbdBlock(k)+1]);
                bbdModel.addBbdBlockModel(bbdBlock_Model);
                extraBBDREAD++;
            }
            nextXBBDBlockNum = xBBDBlock.getNextXbbdBlock() + 1;
        }

        // PPS blocks
        ppsModel = new SimplePpsModel();

        int block = headerBlockModel.getRootBlock() + 1;
        for (int j = 0; j < blocks.length; j++) {
            // Each 512-byte directory block holds four 128-byte entries; entries with a zero name
            // length are skipped.
            for (int k = 0; k < 4; k++) {
                PpsBlockModel ppsBlockModel = new PpsBlockModel(blocks[block], k);
                if (ppsBlockModel.getSizeOfName() == 0) continue;
                ppsModel.addPpsBlockModel(ppsBlockModel);
            }
            block = bbdModel.getNextBlockIndex(block - 1) + 1;
            // block holds the next chain entry plus one, so the end-of-chain entry 0xFFFFFFFE
            // arrives here as 0xFFFFFFFF; the outer loop is also limited to one pass per block.
            if (block == 0xFFFFFFFF || block == 0xFFFFFFFE || block == 0xFFFFFFFD) break;
        }

        // Streams under the header's cutoff lie in 64-byte blocks inside the root entry's stream,
        // chained by the SBD; slot 0 stays empty, as the header block does in blocks
        smallCutoff = headerBlockModel.toInt4(56);
        // The cutoff comes from header byte 56. The SBD table is gathered by following the BBD
        // chain from the header's SBD start, and chain markers read as negative ints end the loop.
        sbdModel = new SimpleBbdModel();
        for (int j = headerBlockModel.getSbdBlock(); j >= 0; j = bbdModel.getNextBlockIndex(j)) {
            sbdModel.addBbdBlockModel(new BbdBlockModel(blocks[j + 1]));
        }
        // Each big block yields eight 64-byte small blocks, plus the empty slot 0.
        smallBlocks = new byte[blocks.length * 8 + 1][];
        int small = 1;
        // Follows the root entry's stream through the BBD chain and cuts each of its blocks into
        // eight 64-byte copies, filling the small blocks from slot 1.
        for (int j = new PpsBlockModel(blocks[headerBlockModel.getRootBlock() + 1], 0).getStartingBlock(); j >= 0; j = bbdModel.getNextBlockIndex(j)) {
            for (int k = 0; k < 0x200; k += 0x40) {
                smallBlocks[small++] = Arrays.copyOfRange(blocks[j + 1], k, k + 0x40);
            }
        }
    }

    public PpsModel getPpsModel() {
        return ppsModel;
    }

    public OleInputStream getStreamModel(PpsBlockModel ppsBlock) {
        // Entries smaller than the cutoff are read through the SBD over the small blocks, and all
        // others through the BBD over the big blocks.
        if (ppsBlock.getSize() < smallCutoff) {
            return new SimpleOleInputStream(ppsBlock, sbdModel, smallBlocks);
        }
        return new SimpleOleInputStream(ppsBlock, bbdModel, blocks);
    }
}
