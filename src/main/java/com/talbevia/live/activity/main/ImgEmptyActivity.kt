/*
 * Shows the cover image of the LiveModel passed in the launching intent, and closes when that
 * image is tapped. The model is read and the image loaded in onStart, so both happen again each
 * time the activity becomes visible.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel
import kotlinx.android.synthetic.main.activity_img_empty.*

@Route(path = "/main/Test")
class ImgEmptyActivity : AppCompatActivity(){
    var liveModel: LiveModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_img_empty)
        imageView11.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // The intent must carry a "liveModel" parcelable, because the non-null assertions below
        // throw when it is absent.
        liveModel=intent.getParcelableExtra("liveModel")
        ImageLoader.with(this).load(liveModel!!.cover).placeholder(R.drawable.default_square_middle).into(imageView11)
        // The cover string doubles as the transition name, so a shared-element transition works
        // only if the other view uses the same string.
        ViewCompat.setTransitionName(imageView11,liveModel!!.cover)

    }

    fun emptyHook(){}
}
