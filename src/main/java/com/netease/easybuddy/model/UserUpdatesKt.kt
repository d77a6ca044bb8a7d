/*
 * Copies UserDetail fields onto a User, skipping a null avatar or location but always overwriting
 * birthday and gender.
 */
package com.netease.easybuddy.model

fun updateUserFromUserDetail(user: User, userDetail: UserDetail){
    userDetail.avatar?.let {
        user.avatar = it
    }
    userDetail.locationText?.let {
        user.location = it
    }
    user.birthday = userDetail.birthday

    user.gender = userDetail.gender
}
