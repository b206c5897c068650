/* Stand-in (see ListEngineManager): the decoding engine a player uses. */
package com.hapi.player.engine

enum class EngineType { IJK_PLAYER, MEDIA_PLAYER }
