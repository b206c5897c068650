package com.galmeto.chatinput.bean

import android.content.Intent

/** An action the chat input's + panel offers: its label, and an intent whose action names it. */
class OperateAction(val name: String, val intent: Intent)
