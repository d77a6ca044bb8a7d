/*
 * An ApiResponse subtype that adds no fields or behavior of its own.
 */
package com.netease.easybuddy.api

class ApiEmptyResponse<T> : ApiResponse<T>()
