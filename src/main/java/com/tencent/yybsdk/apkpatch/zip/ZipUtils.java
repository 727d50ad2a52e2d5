/*
 * Locates parts of a ZIP or APK file by reading its bytes directly. findEndOfCentralDirectory
 * scans backward from the file end for the end-of-central-directory record. findSigningBlockOffset
 * uses that record's central-directory offset to check for an APK signing block just before it.
 * readBeforeSigningBlock then hands the file and the offset found to FileBytes.read for the span
 * starting at 0. getEntryContents and getEntryValues instead open the file through ZipFile and
 * collect one string per entry.
 */
package com.tencent.yybsdk.apkpatch.zip;

import com.tencent.yybsdk.apkpatch.zipformat.EndOfCentralDirRecord;
import com.tencent.yybsdk.apkpatch.zipformat.EndianUtils;
import com.tencent.yybsdk.apkpatch.zipformat.ZipEntry;
import com.tencent.yybsdk.apkpatch.zipformat.ZipFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Zip的一些工具类，比如查找end-of-central-dir等等
 *
 */

public class ZipUtils {
    private static final int UINT16_MAX_VALUE = 0xFFFF;

    /*
     * 从zip尾部开始查找Zip的EOCD
     *
     * 最多查找 UINT16_MAX_VALUE + EndOfCentralDirRecord.EOCD_SIZE 个字节，因为EOCD后面可能带有comment
     */

    public static final long findEndOfCentralDirectory(String apkfile) {
        File file = new File(apkfile);
        long fileLength = file.length();
        long minSearchLength = EndOfCentralDirRecord.EOCD_SIZE;
        if (fileLength < minSearchLength) {
            System.out.println("andygzyu-ZipUtilsERROR/[ZipUtils]findZipEndOfCentralDirectoryRecord, File size smaller than EOCD min size");
            return -1;
        }

        // A comment can be at most 65535 bytes, so the record starts no more than 65535 + 22 =
        // 65557 bytes before the end; smaller files cap the search at their own length.
        int maxSearchLength = UINT16_MAX_VALUE + EndOfCentralDirRecord.EOCD_SIZE;
        maxSearchLength = Math.min(maxSearchLength, (int) fileLength);
        int readBufferSize = 8096;
        readBufferSize = Math.min(readBufferSize, maxSearchLength);
        long searchPosition = fileLength;
        long searchStep = readBufferSize;
        // Counts the candidate positions already tried, which equals the comment length that a
        // match at the current position would need.
        int totalReadedBytes = 0;

        for (;;) {
            searchPosition -= searchStep;
            if (readBufferSize < minSearchLength) {
                break;
            }

            ByteBuffer buffer = readFileBytes(file, searchPosition, readBufferSize);
            ZipUtils.checkLittleEndian(buffer);
            int lastPossibleEOCDPosition = buffer.capacity() - EndOfCentralDirRecord.EOCD_SIZE;
            // Worked case: a 100-byte file with no comment gives a single 100-byte read from
            // position 0, and p starts at 78 with the count at 0, so a signature at 78 with
            // comment length 0 returns 78.
            for (int p = lastPossibleEOCDPosition; p >= 0; p--) {
                if (buffer.getInt(p) == EndOfCentralDirRecord.SIGNATURE) {
                    // The comment-length field sits 20 bytes into the 22-byte record; requiring it
                    // to equal the bytes after the record rejects signature bytes that happen to
                    // occur inside a comment.
                    final int actualCommentLength = readUnsignedShort(buffer, p + 20);
                    if (actualCommentLength == totalReadedBytes) {
                        if (ZipConfig.debug) {
                            System.out.println("andygzyu-ZipUtilsDEBUG/[ZipUtils]findZipEndOfCentralDirectoryRecord|actualCommentLength:" + actualCommentLength);
                        }
                        return searchPosition + p;
                    }
                }

                totalReadedBytes ++;
            }

            // If you go here, it is because there is a comment in the EOCD, need to check outside the readBufferSize;
            readBufferSize = Math.min(readBufferSize, maxSearchLength - totalReadedBytes);
            // 下一次读取的位置往前移动 readBufferSize - EOCD_SIZE + 1 个字节
            searchStep = readBufferSize - EndOfCentralDirRecord.EOCD_SIZE + 1;
        }

        return -1;
    }



    private final static int readUnsignedShort(ByteBuffer buffer, int pos) {
        return buffer.getShort(pos) & 0xFFFF;
    }

    private final static long toUnsignedLong(long val) {
        return val & 0xffffffffffffffffL;
    }


    /**
     * 从 posInFile 处读取 readSize 个字节到byte[]，返回一个ByteBuffer，ByteOrder是 LITTLE_ENDIAN
     */
    private final static ByteBuffer readFileBytes(File file, long posInFile, int readSize) {
        byte[] bytesInFile = new byte[readSize];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            fis.skip(posInFile);
            fis.read(bytesInFile, 0, readSize);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Wrapped in little-endian order, matching how ZIP stores numbers, so checkLittleEndian
        // accepts buffers made here.
        ByteBuffer buffer = ByteBuffer.wrap(bytesInFile);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    /**
     * 检查ByteBuffer的ByteOrder是不是 LITTLE_ENDIAN，如果不是抛异常
     */
    private final static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }




    public static final String readBeforeSigningBlock(String apkfile) {
        int signingBlockOffset = findSigningBlockOffset(apkfile);
        String beforeSigningBlock = "";
        // An offset of 0 or the -1 error result leaves the result empty rather than reading.
        if (signingBlockOffset > 0) {
            beforeSigningBlock = FileBytes.read(apkfile, 0L, signingBlockOffset);
        }
        return beforeSigningBlock;
    }

    public static Map getEntryContents(String apkFile) {
        // A LinkedHashMap keeps entries in the order the ZipFile iteration yields them; an
        // IOException part way stops the loop and returns the entries gathered so far.
        Map result = new LinkedHashMap<String, String>();
        try {
            ZipFile zipFile = new ZipFile(apkFile);
            Collection<ZipEntry> entries = zipFile.getEntries().values();
            for (ZipEntry entry : entries) {
                String entryName = new String(entry.name, "UTF-8");
                String contents = zipFile.readEntryContent(entryName);
                result.put(entryName, contents);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Map getEntryValues(String apkFile) {
        Map result = new LinkedHashMap<String, String>();
        try {
            ZipFile zipFile = new ZipFile(apkFile);
            Collection<ZipEntry> entries = zipFile.getEntries().values();
            for (ZipEntry entry : entries) {
                String entryName = new String(entry.name, "UTF-8");
                String contents = zipFile.readEntryValue(entryName);
                result.put(entryName, contents);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 找到SigningBlock在File中的位置
     * APK Signing Block 紧挨在 ZIP Central Directory 之前，以 "APK Sig Block 42" 结尾，
     * 其前面8个字节是签名块的大小。
     * 没有签名块时返回Central Directory的偏移，出错返回-1
     */
    private static int findSigningBlockOffset(String apkFile) {
        // A -1 result from the search makes the mapping below fail on a negative position, which
        // the catch turns into -1.
        int recordOffset = (int) findEndOfCentralDirectory(apkFile);
        RandomAccessFile rad = null;
        FileChannel fc = null;

        try {
            EndOfCentralDirRecord record = new EndOfCentralDirRecord();


            rad = new RandomAccessFile(apkFile, "r");
            fc = rad.getChannel();

            MappedByteBuffer mappedByteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, recordOffset, fc.size() - recordOffset);
            // readFrom checks the record signature and fills cdOffset, the start of the central
            // directory, which both reads below count back from.
            record.readFrom(mappedByteBuffer);

            // The 8-byte size field sits just before the 16-byte magic that ends the block. It is
            // little-endian, and RandomAccessFile.readLong reads big-endian, hence the swap.
            rad.seek(record.cdOffset-8-16);
            long sizeOfBlock = toUnsignedLong(Long.reverseBytes(rad.readLong()));

            MappedByteBuffer mappedByteBuffer2 = fc.map(FileChannel.MapMode.READ_ONLY, record.cdOffset-16, 16);
            byte[] bytes = new byte[16];
            mappedByteBuffer2.get(bytes);
            String magic = new String(bytes, "UTF-8");
            if (!magic.equals("APK Sig Block 42")) {
                return record.cdOffset;
            }

            sizeOfBlock = EndianUtils.toUnsignedLong(sizeOfBlock);

            // The stored size excludes its own leading 8-byte field, so the block starts that much
            // further back; e.g. cdOffset 10000 and size 4096 give 10000 - 4096 - 8 = 5896.
            return record.cdOffset - (int)sizeOfBlock - 8;


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing or malformed end record, ends up here and yields
            // -1.
            return -1;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (rad != null) {
                try {
                    rad.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
