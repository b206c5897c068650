package com.galmeto.base.event

import com.galmeto.im.msg.IMMessage

/** a message the user sent, told on the EventBus once the IM service took it */
class EventMessageSend(val imMessage: IMMessage<*>)
