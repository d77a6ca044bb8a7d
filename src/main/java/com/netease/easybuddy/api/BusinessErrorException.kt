package com.netease.easybuddy.api

/** A server answer whose JsonResponse code is not a success code. */
class BusinessErrorException(val errorCode: Int, message: String) : Exception(message)
