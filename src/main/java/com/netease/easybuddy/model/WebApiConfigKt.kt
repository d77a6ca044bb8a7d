/*
 * Builds a WebApiConfig with one whitelist entry pairing api "all" with a regex matching http or
 * https share-host URLs.
 */
package com.netease.easybuddy.model

fun defaultWebApiConfig(): WebApiConfig {
  return WebApiConfig(
    whitelist = listOf(
      WebApiWhitelistItem(
        api = "all",
        sites = listOf(
          "^https?://share\\.example/.*$"
        )
      )
    )
  )
}
