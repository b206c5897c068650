package com.talbevia.live.activity.main.homepage.adapter

/** The 热播 page's room tiles: a room's cover, its host's name and place, its lock, as 最新's. */
typealias DailyAdapter = NewestAdapter
