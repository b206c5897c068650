package com.galmeto.base.bean

/** A single moment, read by its id. */
class SingMomentModel : MomentModel()
