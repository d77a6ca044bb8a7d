/*
 * Holds one required Evaluation read from the JSON key evaluation.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EvaluationData(
    @Json(name = "evaluation") val evaluation: Evaluation
)
