/*
 * OrderPreview is another name for OrderPreviewInfo, not a separate type.
 */
package com.netease.easybuddy.model

typealias OrderPreview = OrderPreviewInfo
