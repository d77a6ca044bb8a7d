/*
 * Stateless top-level helpers for an Android app, collected in one JVM class: color conversion,
 * Moshi-based JSON encoding and decoding, MD5 hashing with hex output, bank card masking, intent
 * launching, number and money formatting, version comparison, small file I/O, QR rendering, Wi-Fi
 * detection and a streaming HTTP download. The functions share no state, and each JSON call builds
 * its own Moshi instance. Many helpers catch failures themselves and return null, false or
 * nothing, so callers check return values rather than catch exceptions. downloadFile is the
 * exception: it throws IOException on bad responses.
 */
@file:JvmName("CommonUtilsKt")

package com.netease.easybuddy.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.netease.easybuddy.test.TestHelper
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import permissions.dispatcher.PermissionUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Date

/**
 * Takes the low 24 bits as RGB and supplies alpha separately, so any high byte in color is
 * ignored; for example 0x336699 gives alpha 0xFF with red 0x33, green 0x66 and blue 0x99.
 */
fun intToColorInt(color: Int, alpha:Int = 0xFF) = Color.argb(
    alpha,
    0xff and (color shr 16),
    0xff and (color shr 8),
    0xff and (color shr 0)
)

/**
 * argb to 灰度的argb
 */
fun grayScaleColor(color: Int): Int {
    val r = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)
    // Each weighted channel is truncated on its own before summing, so pure white (255,255,255)
    // gives 76 + 149 + 29 = 254, not 255; the original alpha is kept.
    val grayScale = (r * 0.299).toInt() + (g * 0.587).toInt() + (b * 0.114).toInt()
    return Color.argb(Color.alpha(color), grayScale, grayScale, grayScale)
}

fun <T : Any> jsonDumps(obj: T?): String? {
    return obj?.let {
        // The adapter is looked up from the runtime class of the value, not from T, and a null
        // input gives null without building Moshi.
        val jsonAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<T>(it::class.java)
        jsonAdapter.toJson(it)
    }
}

fun <T> jsonLoads(json: String?, clazz: Class<T>): T? {
    // Null or empty input returns null without parsing.
    if (json.isNullOrEmpty()) {
        return null
    }

    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val jsonAdapter = moshi.adapter(clazz)
    var result: T? = null
    try {
        // Any parse or adapter error is swallowed, so malformed JSON and a JSON null both come
        // back as null.
        result = jsonAdapter.fromJson(json)
    } catch (e: Exception) {

    }
    return result
}

/**
 * The JVM name differs because this extension and the two-argument-free jsonDumps(obj) would
 * otherwise compile to the same static signature.
 */
@JvmName("jsonDumpsOf")
fun <T : Any> T?.jsonDumps(): String? = jsonDumps(this)

/**
 * Reified wrapper that passes the erased class of T to the Class-based overload.
 */
inline fun <reified T> String?.jsonLoads(): T? = jsonLoads(this, T::class.java) as T?

fun <T> jsonLoadsList(json: String?, clazz: Class<T>): List<T>? {
    if (json.isNullOrEmpty()) {
        return null
    }

    // Builds a List<clazz> parameterized type so Moshi decodes each element as clazz rather than
    // as generic maps.
    val type = Types.newParameterizedType(List::class.java, clazz)
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    val jsonAdapter = moshi.adapter<List<T>>(type)
    var result: List<T>? = null
    try {
        result = jsonAdapter.fromJson(json)
    } catch (e: Exception) {

    }
    return result
}

fun <T : Any> jsonDumpsList(obj: T?): String? {
    return obj?.let {
        // A null input gives null; otherwise the value is written through an adapter looked up for
        // the List class itself.
        val jsonAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<T>(List::class.java)
        jsonAdapter.toJson(it)
    }
}

fun md5(src: String): ByteArray? {
    val md5: MessageDigest
    try {
        md5 = MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        Logging.e(e)
        return null
    }

    // Kotlin's toByteArray encodes as UTF-8, so the digest is of the UTF-8 bytes; a missing MD5
    // provider is logged and yields null.
    md5.update(src.toByteArray())
    return md5.digest()
}

fun md5(src: ByteArray): ByteArray? {
    val md5: MessageDigest
    try {
        md5 = MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        Logging.e(e)
        return null
    }

    md5.update(src)
    return md5.digest()
}

fun hexlify(src: ByteArray): String {
    val buffer = StringBuffer()
    for (i in src.indices) {
        // Masking with 0xFF turns negative bytes into 0..255, and single-digit results get a
        // leading zero so every byte is two lowercase hex chars, e.g. 0x0A becomes "0a" and -1
        // becomes "ff".
        if (Integer.toHexString(0xFF and src[i].toInt()).length == 1) {
            buffer.append("0")
        }
        buffer.append(Integer.toHexString(0xFF and src[i].toInt()))
    }
    return buffer.toString()
}

fun getBlurredBankcard(bankcard: String?): String? {
    if (bankcard == null) {
        return null
    }
    // Strings of up to eight chars are returned unmasked.
    if (bankcard.length <= 8) {
        return bankcard
    }
    val buffer = StringBuilder()
    // Keeps the first four and last four chars and stars everything between; a 16-digit number
    // becomes four digits, eight stars, four digits, and a 9-char input keeps both ends with one
    // star.
    var end = bankcard.length - 4
    for (i in 0..3) {
        buffer.append(bankcard[i])
    }
    for (i in 4..(end - 1)) {
        buffer.append("*")
    }
    for (i in end..(bankcard.length - 1)) {
        buffer.append(bankcard[i])
    }
    return buffer.toString()
}

@JvmName("isNetUrlOf")
fun String?.isNetUrl() = isNetUrl(this)

fun isNetUrl(url: String?): Boolean {
    if (url == null) {
        return false
    }

    // Matches on a lowercase "http" prefix.
    return url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https")
}

fun sendSMS(activity: Activity, number: String, content: String) {
    // From API 19 on, the smsto: URI with ACTION_SENDTO is used; older releases use the SMS MIME
    // type with an address extra.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {       //判断大于等于4.4
        val uri = Uri.parse("smsto:$number")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra("sms_body", content)
        // Starting only when some activity resolves the intent avoids ActivityNotFoundException;
        // if none resolves, nothing happens.
        val resolveInfo = activity.packageManager.queryIntentActivities(intent, 0)
        if (resolveInfo != null && resolveInfo.size > 0) {
            activity.startActivity(intent)
        }
    } else {                                                       //判断小于4.4
        //创建发送短信的Intent
        val intent = Intent(Intent.ACTION_VIEW)
        //设置短信内容的类型
        intent.type = "vnd.android-dir/mms-sms"
        //设置要发给谁
        intent.putExtra("address", number)
        //设置短信内容
        intent.putExtra("sms_body", content)
        //跳到发送短信的页面
        val resolveInfo = activity.packageManager.queryIntentActivities(intent, 0)
        if (resolveInfo != null && resolveInfo.size > 0) {
            activity.startActivity(intent)
        }
    }
}

fun openUrl(activity: Activity, url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // Same resolve-before-start guard as sendSMS; an unhandled URL is silently ignored.
    val resolveInfo = activity.packageManager.queryIntentActivities(intent, 0)
    if (resolveInfo != null && resolveInfo.size > 0) {
        activity.startActivity(intent)
    }
}

fun getFileMd5(path: String): String? {
    val file = File(path)
    // A missing file, a missing MD5 provider or an open failure is logged and returns null.
    if (!file.exists()) {
        return null
    }

    var digest: MessageDigest?
    try {
        digest = MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        Logging.d("Exception while getting digest")
        return null
    }

    var stream: InputStream?
    try {
        stream = file.inputStream()
    } catch (e: FileNotFoundException) {
        Logging.d("Exception while getting FileInputStream")
        return null
    }

    val buffer = ByteArray(8192)
    var read = 0
    try {
        do {
            // Reads in 8 KiB chunks until read returns -1 at end of stream.
            read = stream!!.read(buffer)
            if (read > 0) {
                digest?.update(buffer, 0, read)
            }
        } while (read > 0)

        val md5sum = digest?.digest()
        // Signum 1 treats the digest as unsigned; toString(16) drops leading zero bytes, so the
        // %32s format plus space-to-zero replacement restores the full 32 hex chars, e.g. a digest
        // starting 0x00 would otherwise give only 30 digits.
        val bigInt = BigInteger(1, md5sum)
        var output = bigInt.toString(16)
        output = String.format("%32s", output).replace(' ', '0')
        return output
    } catch (e: IOException) {
        Logging.d(e.message.toString())
        return null
    } finally {
        try {
            // Runs whether hashing succeeded or failed, so the stream is closed on every path
            // after it opened.
            stream!!.close()
        } catch (e: IOException) {
            Logging.d("Exception on closing MD5 input stream")
        }
    }
}


fun getApkSourcePath(context: Context, pkgName: String): String? {
    var outsource: String? = null
    val packMgmr = context.packageManager
    try {
        val packageInfo = packMgmr.getPackageInfo(pkgName, 0)
        // Returns null when the package is not installed.
        outsource = packageInfo.applicationInfo.sourceDir
    } catch (e: PackageManager.NameNotFoundException) {

    }

    return outsource
}

fun getAgeFromBirthDay(date: Date): Int {
    val calendar = Calendar.getInstance()
    val cYear = calendar.get(Calendar.YEAR)
    val cMonth = calendar.get(Calendar.MONTH)
    val cDay = calendar.get(Calendar.DAY_OF_MONTH)
    // The current year, month and day are read before the calendar is reused for the birth date.
    calendar.time = date
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    var age = cYear - year
    // Subtracts one when this year's birthday is still ahead, comparing zero-based months then
    // days; if today is the day before the birthday, the age is one less than the year difference.
    if (cMonth < month || cMonth == month && cDay < day) {
        age--
    }
    return age
}

fun Double.keepPrecision(precision: Int): Double {
    // Builds 10^precision as an Int; a precision of zero or less leaves n at 1, so the value
    // rounds to a whole number.
    var n = 1
    for (i in 1..precision) {
        n *= 10
    }
    val factor = n.toDouble()
    // Rounds half up at the chosen decimal, e.g. 3.14159 with precision 2 gives round(314.159) =
    // 314, then 3.14.
    return Math.round(this * factor).toDouble() / factor
}

fun Double.formatDropTrailingZero(): String {
    // Whole values print without a decimal part, e.g. 5.0 gives "5" while 5.5 gives "5.5".
    return if (this.toInt().toDouble() == this) {
        this.toInt().toString()
    } else {
        this.toString()
    }
}

fun Double.formatAsMicCharm(): String {
    // From 10000 up the value is shown in units of ten thousand with a "w" suffix, rounded half up
    // to two places and trailing zeros stripped: 12345 gives "1.23w" and 20000 gives "2w"; smaller
    // values such as 12.5 print as "12.5".
    return if (this >= 10000) {
        BigDecimal(this.toString()).divide(BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString() + "w"
    } else {
        this.keepPrecision(2).formatDropTrailingZero()
    }
}

fun Float.formatAsMoney():String {
    return this.toBigDecimal(2).toString()
}

/** A balance as shown in the wallet, two decimals. */
fun sToM(amount: Float): String = amount.formatAsMoney()

fun Float.toBigDecimal(scale:Int):BigDecimal {
    // Going through toString avoids the binary expansion of the float, so 0.1f becomes 0.10 rather
    // than a long fraction; formatAsMoney relies on this for its two decimals.
    return BigDecimal(this.toString()).setScale(scale ,BigDecimal.ROUND_HALF_UP)
}

fun Float.largeMoneyTrailingZero(): String {
    // Uses the same 100000 threshold as largeMoneyUnit so number and unit agree: 123456 becomes
    // "12.3" with the 万 prefix on the unit, while 1234.56 stays "1234.6".
    return if (this >= 100000) {
        this.moneyDropTrailingZero(10000)
    } else {
        this.moneyDropTrailingZero()
    }
}

fun Float.largeMoneyUnit(unit:String): String {
    return if (this >= 100000) {
        "万"+unit
    } else {
        unit
    }
}

fun Float.moneyDropTrailingZero(divisor:Int = 1, roundHalfType:Int = BigDecimal.ROUND_HALF_UP): String {
    // Divides, rounds to one decimal with the given mode and strips zeros, so 5.0 prints as "5"
    // and 2.25 as "2.3" under half-up.
    return BigDecimal(toString()).divide(BigDecimal(divisor), 1, roundHalfType).stripTrailingZeros().toPlainString()
}

/**
 * Returns -1 when newVersion is newer, 1 when oldVersion is newer and 0 when equal; components are
 * compared numerically, so "1.2" versus "1.10" gives -1, and a non-numeric component throws
 * NumberFormatException.
 */
fun compareVersionNames(oldVersion: String, newVersion: String): Int {
    var res = 0
    val oldNumbers = oldVersion.split(".")
    val newNumbers = newVersion.split(".")
    // To avoid IndexOutOfBounds
    val pos = Math.min(oldNumbers.size, newNumbers.size)
    for (i in 0 until pos) {
        val oldNumber = oldNumbers[i].toInt()
        val newNumber = newNumbers[i].toInt()
        if (oldNumber < newNumber) {
            res = -1
            break
        }
        if (oldNumber > newNumber) {
            res = 1
            break
        }
    }
    // If there is no difference so far, the one with more elements (subversion specifiers) is newer
    if (res == 0 && oldNumbers.size != newNumbers.size) {
        // With a shared prefix, the longer list wins, so "1.2" versus "1.2.0" gives -1.
        res = if (oldNumbers.size > newNumbers.size) 1 else -1
    }
    return res
}

fun isBetaVersion():Boolean {
    return "rc" == "beta"
}

fun isProductionHost():Boolean {
    // Compares the configured base URL from TestHelper against a fixed production address string.
    return TestHelper.getBaseUrl().equals("https://api.example/app/v2/")
}

fun writeStringToFile(content: String, filePath:String) {
    try {
        // Overwrites any existing file; failures are logged and not rethrown.
        BufferedWriter(FileOutputStream(File(filePath)).writer()).use { bw ->
            bw.write(content)
        }
    } catch (e:Exception) {
        Logging.d("write file [$filePath] failed:${e.message}")
    }
}

fun readStringFromFile(filePath:String):String? {
    return try {
        // readText decodes as UTF-8; any read error is logged and yields null.
        File(filePath).readText()
    } catch (e:Exception) {
        Logging.d("read file [$filePath] failed:${e.message}")
        null
    }
}

fun checkSelfPermission(context: Context, permissions: Array<String>):IntArray {
    var result = IntArray(permissions.size)
    // The result is parallel to the input array, one GRANTED or DENIED code per permission at the
    // same index.
    permissions.forEachIndexed { index,value->
        result[index] = if (PermissionUtils.hasSelfPermissions(context, value)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    }
    return result
}

@JvmName("toJsStringOf")
fun String?.toJsString() = toJsString(this)

fun toJsString(value: String?):String? {
    if (value == null) {
        return null
    }

    // Produces a quoted JavaScript string literal, e.g. a"b becomes "a\"b" with the outer quotes
    // included, and null stays null.
    return run {
        val sb = StringBuilder()
        sb.append("\"")
        value.forEach {
            when (it) {
                '"' -> {
                    sb.append("\\\"")
                }
                '\\' -> {
                    sb.append("\\\\")
                }
                '/' -> {
                    // Escaping "/" keeps a closing script tag inside a value from ending an
                    // enclosing script block.
                    sb.append("\\/")
                }
                '\b' -> {
                    sb.append("\\b")
                }
                '\u000c'-> {
                    sb.append("\\f")
                }
                '\n' -> {
                    sb.append("\\n")
                }
                '\r' -> {
                    sb.append("\\r")
                }
                '\t' -> {
                    sb.append("\\t")
                }
                else-> {
                    if (it.toInt() <= 0x1f) {
                        sb.append(String.format("\\u%04x", it.toInt()))
                    } else {
                        sb.append(it)
                    }
                }
            }
        }
        sb.append("\"")
        sb.toString()
    }
}

fun isFileImage(path: String):Boolean {
    val opts = BitmapFactory.Options()
    // Only the header is decoded, so no pixel memory is allocated; outWidth and outHeight stay -1
    // when the file is not a decodable image.
    opts.inJustDecodeBounds = true
    try {
        BitmapFactory.decodeFile(path, opts)
    } catch (e:IllegalArgumentException) {
        return false
    }
    return !(opts.outHeight == -1 || opts.outWidth == -1)
}

fun installApk(context: Context, apkPath: String) {
    // An empty path or a missing file returns without launching anything.
    if (TextUtils.isEmpty(apkPath)) {
        return
    }
    val apkFile = File(apkPath)
    if (!apkFile.exists()) {
        return
    }
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    val uri: Uri
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        // From API 24, a content URI from FileProvider is used with the package name as the
        // authority, and the installer is given read permission on that URI.
        uri = FileProvider.getUriForFile(context, context.packageName, apkFile)
    } else {
        uri = Uri.fromFile(apkFile)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
    context.startActivity(intent)
}

fun generateQrCode(content: String, size:Int):Bitmap? {
    val hints = hashMapOf<EncodeHintType, Any>()
    // The highest error correction and zero quiet zone mean the bitmap holds only modules, with no
    // white border of its own.
    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
    hints[EncodeHintType.MARGIN] = 0
    val writer = QRCodeWriter()
    try {
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                // Maps each matrix cell to one black or white pixel; RGB_565 is enough since there
                // is no alpha.
                bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    } catch (e:WriterException) {
        // An encoding failure, such as content too long for the code, returns null.
        return null
    }

}

fun isWifi(context: Context):Boolean {
    try {
        // Any failure, including a missing service or no active network, yields false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        if (info != null && info.type == ConnectivityManager.TYPE_WIFI) {
            return true
        }
    } catch (e:Exception) {

    }

    return false
}

fun getFilePathDir(path: String):String {
    // Returns everything before the last slash, so "a/b/c.txt" gives "a/b" and "/c.txt" gives an
    // empty string; a path with no slash is returned unchanged.
    val index = path.lastIndexOf('/')
    return if (index != -1) {
        path.substring(0, index)
    } else {
        path
    }
}

fun downloadFile(
    httpClient: OkHttpClient,
    url: String,
    destFile: File,
    progressListener: ((bytesRead: Long, contentLength: Long) -> Unit)? = null
) {
    val request = Request.Builder()
        .url(url)
        .build()
    // execute() is synchronous, so this blocks the calling thread for the whole download.
    val response = httpClient.newCall(request).execute()
    if (!response.isSuccessful) {
        response.close()
        // A non-2xx response is closed before throwing so its connection is released.
        throw IOException("unexpected response code ${response.code()}")
    }
    val responseBody = response.body() ?: throw IOException("empty response body")
    // OkHttp reports -1 here when the length is unknown, and the listener then receives -1 as
    // contentLength.
    val contentLength = responseBody.contentLength()
    val source = responseBody.source()

    val destinationSink = destFile.sink().buffer()
    val sinkBuffer = destinationSink.buffer()

    var totalRead = 0L
    var read = 0L
    val bufferSize = 8L * 1024

    try {
        // Each pass reads up to 8 KiB straight into the sink's buffer; emitCompleteSegments writes
        // full segments to the file so memory stays bounded, and the listener gets the running
        // total after every read.
        while (source.read(sinkBuffer, bufferSize).also { read = it } != -1L) {
            destinationSink.emitCompleteSegments()
            totalRead += read
            progressListener?.invoke(totalRead, contentLength)
        }
        // Pushes the final partial segment to disk before closing.
        destinationSink.flush()
    } finally {
        try {
            // The nested finally closes the source even if closing the sink throws.
            destinationSink.close()
        } finally {
            source.close()
        }
    }
}
