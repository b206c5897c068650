/*
 * An empty class, holding no state and defining no behaviour.
 */
package com.galmeto.base.bean

class HostConfig
