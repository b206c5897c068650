/*
 * A member-less public class; its instances carry no data.
 */
package com.galmeto.base.bean

class GainFlowerBean
