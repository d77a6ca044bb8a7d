/*
 * Holds a list of SysMessage entries.
 */
package com.netease.easybuddy.model

data class SysMessageList(val messages: List<SysMessage>)
