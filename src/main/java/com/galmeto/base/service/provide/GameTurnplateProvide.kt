package com.galmeto.base.service.provide

import com.galmeto.base.bean.GameTurnplate

/** the turnplate game's configuration last fetched */
class GameTurnplateProvide : KVProvide<GameTurnplate?>("game_turnplate", GameTurnplate::class.java)
