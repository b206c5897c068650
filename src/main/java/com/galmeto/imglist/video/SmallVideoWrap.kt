package com.galmeto.imglist.video

import com.galmeto.base.bean.EnterVideo
import com.galmeto.base.bean.IsmallVideoPlayAble

/** A video on the short-video page, and how its viewer sees it once that is read. */
class SmallVideoWrap(val smallVideo: IsmallVideoPlayAble, var enterVideo: EnterVideo? = null)
