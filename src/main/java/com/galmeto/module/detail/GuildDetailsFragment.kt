/*
 * Shows the current user's own guild. Once the view exists, it requests myOrganizeInfo for the
 * user and fills in the guild name, statement and cover. The subscription is kept so onDestroyView
 * can dispose of it, which stops a late reply from writing into a view that is gone.
 */
package com.galmeto.module.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.module.R
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import io.reactivex.disposables.Disposable

/** The guild tab of a guild's president or member: the user's own guild. */
class GuildDetailsFragment : Fragment() {
    /**
     * Set in onViewCreated and disposed in onDestroyView.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_guild_details, container, false)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On failure the error message is shown as a toast; an error with no message shows
        // nothing.
        request = ReposityManager.getInstance().getReposity(GuildReposity::class.java).myOrganizeInfo(UserInfoManager.getUserId())
            .subscribe({ guild ->
                view.findViewById<TextView>(R.id.tvGuildName).text = guild.guildName
                view.findViewById<TextView>(R.id.tvGuildStatement).text = guild.guildStatement
                ImageLoader.with(context).load(guild.guildCover).into(view.findViewById<ImageView>(R.id.ivGuildCover))
            }, { it.message?.asToast() })
    }

    override fun onDestroyView() {
        // Disposed before super, so no pending callback reaches the view while it is being torn
        // down.
        request?.dispose()
        super.onDestroyView()
    }
}
