package com.yellowmessenger.ymchat.models

/** Stand-in for the YM Chat SDK's event sent by the bot (code, e.g. "message-received", and data). */
data class YMBotEventResponse(val code: String, val data: String? = null)
