/*
 * A BaseViewModel for the home page that adds no members.
 */
package com.talbevia.live.activity.main.homepage

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

class HomePageViewModel(application: Application) : BaseViewModel(application)
