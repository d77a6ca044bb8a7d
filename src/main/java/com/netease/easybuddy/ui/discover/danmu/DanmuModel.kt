/*
 * Wraps a DynamicComment with the view type used to recycle its view.
 */
package com.netease.easybuddy.ui.discover.danmu

import com.netease.easybuddy.model.DynamicComment

class DanmuModel(val comment: DynamicComment, type: Int) : Model(type) {
}
