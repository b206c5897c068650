/*
 * A class with no declared members; only its implicit constructor exists.
 */
package com.galmeto.base.bean

class AvRoomResponse
