package com.galmeto.base.event

/** the user's guild was dissolved, told on the EventBus */
class EventGuildDestroy
