/*
 * Callbacks for a video controller's visibility changes and for fullscreen requests.
 */
package com.netease.easybuddy.ui.my

interface NonFullscreenMediaContainer {
  fun onVideoControllerVisibilityChanged(visibility: Int)
  fun onRequestFullScreen()
}
