/*
 * Plain holder for a list of emoticons, not marked for Moshi codegen.
 */
package com.netease.easybuddy.im.model

data class EmoticonList(val emoticons: List<Emoticon>)
