package com.quararen.permission

/** A screen's helper for asking for permissions, as IActivityProxy hands it out. */
class PermissionHelper
