/*
 * Computes a CRC32 over a zip file's central directory. readEndRecord scans backwards from the end
 * of the file for the end-of-central-directory record and reads the directory's size and offset
 * from it. crcOfEntries then checksums exactly that byte range. computeCrc opens the file
 * read-only and closes it in finally, even if either step throws.
 */
package com.galbevio.emoji;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipCrc {
    static long computeCrc(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            final ZipEndRecord endRecord = readEndRecord(raf);
            return crcOfEntries(raf, endRecord);
        } finally {
            raf.close();
        }
    }

    /**
     * Reads at most 16384 bytes at a time; a 40,000-byte directory is read as 16384, 16384 and
     * 7232 bytes. A size of 0 reads zero bytes and returns the CRC of nothing, which is 0. If the
     * file ends early, the CRC covers only the bytes actually read.
     */
    private static long crcOfEntries(RandomAccessFile raf, ZipEndRecord endRecord) throws IOException {
        final CRC32 crc = new CRC32();
        long dataIdx = endRecord.size;
        raf.seek(endRecord.offset);
        int nRead;
        // The cast is lossless because the value never exceeds 16384.
        int toRead = (int) Math.min(16384, dataIdx);
        byte[] buffer = new byte[16384];
        do {
            nRead = raf.read(buffer, 0, toRead);
            if (nRead == -1) {
                break;
            }
            crc.update(buffer, 0, nRead);
            dataIdx -= nRead;
            if (dataIdx == 0){
                break;
            } else {
                toRead = (int) Math.min(16384, dataIdx);
            }
        } while (true);
        return crc.getValue();
    }

    private static ZipEndRecord readEndRecord(RandomAccessFile raf) throws IOException {
        // End record is optionally followed by comment up to 65536 bytes
        long pos = raf.length() - 22;
        if (pos < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // Example: a 100-byte file gives pos 78 and stopOffset 0, so offsets 78 down to 0 are
        // tried.
        long stopOffset = pos - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }

        // Search for end of central directory _backwards_. This is found near the end of
        // file.

        final int ENDSIG = 0x06054b50;
        // readInt is big-endian while zip fields are little-endian, so the signature is
        // byte-reversed before comparing.
        long endSigBackwards = Integer.reverseBytes(ENDSIG);
        while (true) {
            raf.seek(pos);
            if (raf.readInt() == endSigBackwards) {
                break;
            }
            pos--;
            if (pos < stopOffset) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        long size;
        long offset;

        // Read the end of central directory record.
        raf.skipBytes(2);                            // this.diskNumber
        raf.skipBytes(2);                            // this.diskWithCentralDir
        raf.skipBytes(2);                            // this.numEntries
        raf.skipBytes(2);                            // this.totalNumEntries
        // Reversed for little-endian order and masked to unsigned, so a field whose bytes read as
        // int -1 becomes 4294967295 rather than a negative number.
        size = ((long) Integer.reverseBytes(raf.readInt())) & 0xffffffffL; // this.centralDirSize
        offset = ((long) Integer.reverseBytes(raf.readInt())) & 0xffffffffL; // this.offsetCentralDir

        ZipEndRecord endRecord = new ZipEndRecord();
        endRecord.size = size;
        endRecord.offset = offset;

        return endRecord;
    }

    /**
     * Holds only the two end-record values that crcOfEntries needs.
     */
    static final class ZipEndRecord {

        /** size of central dir */
        long size;

        /** offset of zip central directory */
        long offset;
    }
}
