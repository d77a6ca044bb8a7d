/*
 * Room turns EncryptString columns into Base64 strings through CryptoUtil, encrypting on write and
 * decrypting on read.
 */
package com.netease.easybuddy.db

import androidx.room.TypeConverter
import com.netease.easybuddy.model.EncryptString

/**
 * Type converter that stores [EncryptString] values encrypted in the database.
 */
object EncryptTypeConverter {
    @TypeConverter
    @JvmStatic
    fun stringToEncryptString(data: String?): EncryptString? {
        val decryptKey = CryptoUtil.decryptFromBase64(data)
        // When decryptFromBase64 returns null, the field becomes an EncryptString holding an empty
        // string rather than null.
        return EncryptString(decryptKey ?: "")
    }

    @TypeConverter
    @JvmStatic
    fun encryptStringToString(data: EncryptString?): String? {
        return CryptoUtil.encryptToBase64(data?.value)
    }
}
