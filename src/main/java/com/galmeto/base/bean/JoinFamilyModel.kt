/*
 * Declares an empty class whose instances carry no data.
 */
package com.galmeto.base.bean

class JoinFamilyModel
