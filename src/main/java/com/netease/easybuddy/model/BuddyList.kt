/*
 * A plain holder for a list of BuddyInfo; it has no JSON annotations.
 */
package com.netease.easybuddy.model

data class BuddyList(val buddies: List<BuddyInfo>)
