package com.netease.easybuddy.model

/**
 * The text of a [Config] row; EncryptTypeConverter stores it encrypted.
 */
data class ConfigValue(val value: String)

typealias EncryptString = ConfigValue
