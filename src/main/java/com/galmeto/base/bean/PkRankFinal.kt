package com.galmeto.base.bean

/** The final ranking of a PK season. */
class PkRankFinal
