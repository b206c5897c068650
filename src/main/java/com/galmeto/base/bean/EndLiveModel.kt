/*
 * A class with no declared members; instances hold no state.
 */
package com.galmeto.base.bean

class EndLiveModel
