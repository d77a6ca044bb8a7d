package com.netease.easybuddy.repository

import javax.inject.Inject
import javax.inject.Singleton

typealias MomentRepository = DefaultHelper

@Singleton
class DefaultHelper @Inject constructor()
