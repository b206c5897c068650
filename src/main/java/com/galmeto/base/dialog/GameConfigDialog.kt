/*
 * Shows a bottom sheet that lays out game entries in a four-column grid and routes a tapped entry
 * either to the caller or to an in-app web page. The entries arrive as a JSON string in the
 * fragment arguments, set by newInstance. They are parsed when init hands them to the embedded
 * list fragment. A caller that wants entries with open_type 2 registers OnGameClick before the
 * dialog is shown.
 */
package com.galmeto.base.dialog

import androidx.recyclerview.widget.GridLayoutManager
import com.galmeto.base.GameModelAdapter
import com.galmeto.base.R
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.RoomGameModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.list.CommonListFragment
import com.galmeto.base.helper.list.findFragment
import com.quararen.json.JsonUtil
import com.galmeto.base.utils.delegates.CommonDelegates
import web.WebActivity

/**
 * Create it through newInstance so the JSON argument is always set.
 */
class GameConfigDialog : BaseDialogFragment() {

        var mLiveModel: LiveModel? = null
        private var mOnGameClickListener: OnGameClick? = null
        /**
         * Written by newInstance; the mGameModel getter parses it into RoomGameModel objects.
         */
        private var _GameModelJson: String by CommonDelegates.fragmentArgumentNotNull()

        // Falls back to the list parsed from the fragment argument while no models are held
        private var mGameModel: List<RoomGameModel> = ArrayList()
                get() = if (field.isEmpty()) {
                        // Nothing in this class assigns the backing field, so each read of
                        // mGameModel parses the JSON again.
                        JsonUtil.getInstance().fromJsonArray(_GameModelJson, RoomGameModel::class.java)
                } else {
                        field
                }

        private val mAdapter: GameModelAdapter by lazy {
                GameModelAdapter().apply {
                        this.setOnItemClickListener { adapter, view, position ->
                                val item = getItem(position)
                                // Only entries whose onclick equals 1 and whose href is not blank
                                // react to a tap; any other tap leaves the dialog open.
                                if (item != null&&item.onclick==1) {
                                        if (!item.href.isNullOrBlank()) {
                                                // open_type 2 goes to the caller's listener, with
                                                // the title as the game name. 1 opens the href in
                                                // WebActivity. Any other value opens nothing but
                                                // still closes the dialog below.
                                                if (item.open_type == 2) {
                                                        mOnGameClickListener?.onClick(item.title.toString(), item)
                                                } else if (item.open_type == 1) {
                                                        val model = WebTransportModel()
                                                        model.url = item.href
                                                        model.title = item.title
                                                        WebActivity.start(activity, model)
                                                }
                                                this@GameConfigDialog.dismiss()
                                        }
                                }
                        }
                }
        }

        fun setOnGameClickListener(onGameClick: OnGameClick) {
                this.mOnGameClickListener = onGameClick
        }

        companion object {

                fun newInstance(gameModel: String): GameConfigDialog {
                        return GameConfigDialog().apply {
                                _GameModelJson = gameModel
                        }
                }
        }

        init {
                applyCancelable(true)
                applyGravityStyle(GravityEnum.Bottom)
                setAnimationStyle(R.style.dialogAnimBottom)
        }

        override fun getViewLayoutId() = R.layout.dialog_game_config

        override fun init() {
                // Configures the list fragment declared in the layout; the same column count of 4
                // goes to both the grid and its item decoration so the spacing matches the
                // columns.
                findFragment<CommonListFragment>(R.id.frgm_game_config) {
                        setLayoutManager(GridLayoutManager(requireActivity(), 4))
                        addGridItemDecoration(4)
                        setListData(mAdapter, mGameModel)
                }
        }


        /**
         * Receives entries whose open_type is 2; the dialog dismisses itself right after this call
         * returns.
         */
        interface OnGameClick {
                fun onClick(gameName: String, roomGameModel: RoomGameModel);
        }

}
