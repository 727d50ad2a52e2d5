package com.tencent.yybsdk.apkpatch.zipformat;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Local File Header
 *
 */
public class LocalFileHeader {
    //[offset=0][len=4][description=local file header signature]
    //[offset=4][len=2][description=version needed to extract]
    //[offset=6][len=2][description=general purpose bit flag]
    //[offset=8][len=2][description=compression method]
    //[offset=10][len=2][description=last mod file time]
    //[offset=12][len=2][description=last mod file date]
    //[offset=14][len=4][description=crc-32]
    //[offset=18][len=4][description=compressed size]
    //[offset=22][len=4][description=uncompressed size]
    //[offset=26][len=2][description=file name length]
    //[offset=28][len=2][description=extra field length]
    //[offset=30][len=( file name length )][description=file name]
    //[offset=(30+file name length)][len=( extra field length )][description=extra field]

    public short versionNeeded;
    public short flags;
    public short compression;
    public short modTime;
    public short modDate;
    public int   crc32;
    public int   compressedSize;
    public int   uncompressedSize;
    public short nameLength;
    public short extraLength;
    public byte[] name;
    public byte[] extra;


    public static ByteBuffer scratchBuffer = ByteBuffer.allocate(512);

    public LocalFileHeader() {

    }

    // 最开始读magic4字节
    public void readFrom(DataInputStream dis) throws IOException {
        // The signature is consumed without being compared, so the caller must place the stream at
        // a header start.
        dis.readInt();

        // Fields are stored little-endian while DataInputStream reads big-endian, hence each
        // conversion.
        this.versionNeeded = EndianUtils.fromLittleEndian(dis.readShort());
        this.flags = EndianUtils.fromLittleEndian(dis.readShort());
        this.compression = EndianUtils.fromLittleEndian(dis.readShort());
        this.modTime = EndianUtils.fromLittleEndian(dis.readShort());
        this.modDate = EndianUtils.fromLittleEndian(dis.readShort());
        this.crc32 = EndianUtils.fromLittleEndian(dis.readInt());
        this.compressedSize = EndianUtils.fromLittleEndian(dis.readInt());
        this.uncompressedSize = EndianUtils.fromLittleEndian(dis.readInt());
        this.nameLength = EndianUtils.fromLittleEndian(dis.readShort());
        this.extraLength = EndianUtils.fromLittleEndian(dis.readShort());
        // Lengths are signed shorts holding unsigned 16-bit values, read back unsigned.
        int nameLen = this.nameLength & 0xFFFF;
        this.name = new byte[nameLen];
        this.extra = new byte[this.extraLength & 0xFFFF];

        // Both arrays are filled whole, so the stream is left at the start of the entry data.
        dis.readFully(name, 0, nameLen);
        dis.readFully(extra, 0, extra.length);

    }
}
