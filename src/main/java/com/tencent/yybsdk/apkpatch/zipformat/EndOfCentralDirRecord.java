package com.tencent.yybsdk.apkpatch.zipformat;

import java.io.IOException;
import java.nio.MappedByteBuffer;

/**
 * End of Central Directory Record
 *
 */
public class EndOfCentralDirRecord {
    /**
     * EOCD signature as an int read in little-endian order.
     */
    public static final int SIGNATURE = 0x06054b50;
    /**
     * Fixed part of the record only; the variable-length comment follows and is not counted.
     */
    public static final int EOCD_SIZE = 22;


    public short  diskNumber;
    public short  cdStartDisk;
    public short  entriesOnThisDisk;
    public short  totalEntries;
    public int    cdSize;
    public int    cdOffset;
    public short  commentLength;
    public byte[] comment;


    /*****************方便访问******************/

    /**
     * 以EOCD为基准，开始读到EndOfCentralDirRecord的的consumedLength，也就是我们找到了这个位置
     * 比如EOCD是在XXX，我们读到EndOfCentralDirRecord的结尾时，有一个位置，假设是YY
     * consumedLength就是 YY - XXX
     */
    public long consumedLength = 0;

    public EndOfCentralDirRecord() {

    }

    /**
     * Expects the buffer positioned at the signature. Reads the fixed fields in file order, then
     * the comment.
     */
    public void readFrom(MappedByteBuffer mappedBuffer) throws IOException {
        int magic = mappedBuffer.getInt();
        // mappedBuffer按BIG_ENDIAN读取，签名 "PK\5\6" 读出来是 0x504b0506
        if (magic != 0x504b0506) {
            throw new IOException("signature != EndOfCentralDirRecord.SIGNATURE");
        }

        // The file read from mappedBuffer is in little endian, java is big endian, need to exchange
        this.diskNumber = EndianUtils.fromLittleEndian(mappedBuffer.getShort());
        this.cdStartDisk = EndianUtils.fromLittleEndian(mappedBuffer.getShort());
        this.entriesOnThisDisk = EndianUtils.fromLittleEndian(mappedBuffer.getShort());
        this.totalEntries = EndianUtils.fromLittleEndian(mappedBuffer.getShort());
        this.cdSize = EndianUtils.fromLittleEndian(mappedBuffer.getInt());
        this.cdOffset = EndianUtils.fromLittleEndian(mappedBuffer.getInt());
        this.commentLength = EndianUtils.fromLittleEndian(mappedBuffer.getShort());
        // commentLength is a signed short holding an unsigned 16-bit length, read back unsigned.
        int commentLength = this.commentLength & 0xFFFF;
        this.comment = new byte[commentLength];
        if (commentLength > 0) {
            mappedBuffer.get(this.comment, 0, commentLength);
        }

        // Accumulates with +=, so reading twice into one object counts twice. A 10-byte comment
        // adds 32.
        this.consumedLength += (commentLength + EndOfCentralDirRecord.EOCD_SIZE);
    }
}
