/*
 * An empty class declaration holding no data and defining no behaviour.
 */
package com.galmeto.base.bean

class ChristmasBean
