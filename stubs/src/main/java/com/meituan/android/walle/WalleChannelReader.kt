// Stand-in for com.meituan.android.walle.WalleChannelReader (Walle, not served by any registry): reads the
// channel that the packaging step writes into the APK Signing Block (ID 0x71777777, a JSON object with
// "channel"); null when the APK has none.
package com.meituan.android.walle

import android.content.Context
import org.json.JSONObject
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WalleChannelReader {
    private const val CHANNEL_BLOCK_ID = 0x71777777

    fun getChannel(context: Context): String? = try {
        RandomAccessFile(context.applicationInfo.sourceDir, "r").use { apk ->
            readBlock(apk)?.let { JSONObject(it).optString("channel").ifEmpty { null } }
        }
    } catch (e: Exception) {
        null
    }

    private fun read(apk: RandomAccessFile, offset: Long, size: Int): ByteBuffer {
        val bytes = ByteArray(size)
        apk.seek(offset)
        apk.readFully(bytes)
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    }

    private fun readBlock(apk: RandomAccessFile): String? {
        // The end-of-central-directory record (22 bytes plus a comment of up to 64 KiB) gives the
        // central directory's offset; the signing block ends right before it.
        val tailSize = minOf(apk.length(), 22L + 0xFFFF).toInt()
        val tail = read(apk, apk.length() - tailSize, tailSize)
        val eocd = (tailSize - 22 downTo 0).firstOrNull { tail.getInt(it) == 0x06054b50 } ?: return null
        val centralDir = tail.getInt(eocd + 16).toLong() and 0xFFFFFFFFL
        val footer = read(apk, centralDir - 24, 24)
        if (String(footer.array(), 8, 16, Charsets.US_ASCII) != "APK Sig Block 42") return null
        val blockSize = footer.getLong(0)
        val pairs = read(apk, centralDir - blockSize - 8 + 8, (blockSize - 24).toInt())
        while (pairs.remaining() >= 12) {
            val length = pairs.long.toInt()
            val id = pairs.int
            if (id == CHANNEL_BLOCK_ID) {
                return String(pairs.array(), pairs.position(), length - 4, Charsets.UTF_8)
            }
            pairs.position(pairs.position() + length - 4)
        }
        return null
    }
}
