/*
 * The list comes from the rucksack fetched in init and fetched again after every use or gift, and
 * the observers redraw it. A tapped prop is matched on its pid before the rucksackGrab check, so
 * boxes, keys and charms never reach the use or send path. Dialogs opened for them go on the
 * parent's fragment manager because this one dismisses itself.
 */
package com.galmeto.live.room.FlowerField.backpack

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.SelectMagicBoxBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.lib_giftview.dialog.SelectMagicBoxDialog
import com.galmeto.live.R
import com.galmeto.live.room.dialog.PinganDialogFragment
import com.quararen.imageloader.ImageLoader

/**
 * The backpack in [liverId]'s room, through FlowerBackPackViewModel: magic boxes and keys open in
 * SelectMagicBoxDialog, a safety charm picks its gift in PinganDialogFragment, a gift is sent to
 * the anchor, and any other prop is used, its award shown in FlowerOpenMagicBoxDialog.
 */
class BackpackDialog(private val liverId: String = "") : BaseDialogFragment() {
    override val closesWhenRestored = true

    private val viewModel by lazy { ViewModelProviders.of(this).get(FlowerBackPackViewModel::class.java) }
    private val adapter = object : BaseQuickAdapter<PackbackPropModel, BaseViewHolder>(R.layout.item_backpack, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: PackbackPropModel) {
            helper.setText(R.id.tvProp, mContext.getString(R.string.room_backpack_item, item.name, item.num))
            ImageLoader.with(mContext).load(item.icon).into(helper.getView(R.id.ivProp))
        }
    }

    /** a gift sent from the backpack, by its name */
    var sentListener: ((String) -> Unit)? = null

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_backpack

    override fun init() {
        requireView().findViewById<RecyclerView>(R.id.rvBackpack).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BackpackDialog.adapter
        }
        // Clicks index adapter.data, the filtered list, so the prop passed on is the row that was
        // tapped.
        adapter.setOnItemClickListener { _, _, position -> onPropClick(adapter.data[position]) }
        viewModel.fetchRucksack()
    }

    override fun createViewModelAndObserveLiveData() {
        viewModel.backpackList.observe(this) {
            // Props with a count of zero or less are hidden; a null list shows the empty label.
            adapter.setNewData(it.orEmpty().filter { prop -> prop.num > 0 })
            requireView().findViewById<TextView>(R.id.tvBackpackEmpty).visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.backPackPropLiveData.observe(this) {
            // Only the first award is shown, rebuilt as a MagicBoxAward from its prop and icon.
            it.propResp.magic_box_award_list?.firstOrNull()?.let { award ->
                FlowerOpenMagicBoxDialog.newInstance(PackPropBean.MagicBoxAward(award.prop, award.icon)).show(parentFragmentManager)
            }
            viewModel.fetchRucksack()
        }
        viewModel.rucksackBuyGrabWrapLiveData.observe(this) {
            // sentListener hears the sent prop's name before the list is re-read.
            sentListener?.invoke(it.packbackPropModel.name)
            viewModel.fetchRucksack()
        }
    }

    private fun onPropClick(prop: PackbackPropModel) {
        when {
            prop.pid == MAGIC_BOX || prop.pid == MAGIC_KEY -> {
                // A key tap also looks up the box among visible rows; with no box row, three keys
                // give magicBoxNum 0, magicKeuNum 3 and an empty prid.
                val box = adapter.data.firstOrNull { it.pid == MAGIC_BOX }
                SelectMagicBoxDialog.newInstance(SelectMagicBoxBean().apply {
                    magicBoxNum = box?.num ?: 0
                    magicKeuNum = adapter.data.firstOrNull { it.pid == MAGIC_KEY }?.num ?: 0
                    liverId = this@BackpackDialog.liverId
                    prid = box?.prid.orEmpty()
                }).show(parentFragmentManager)
                dismiss()
            }
            prop.pid in SAFETY_CHARMS -> {
                PinganDialogFragment.newInstance(prop.pid, prop.prid).show(parentFragmentManager)
                dismiss()
            }
            // Checked after the box, key and charm pids, so those props are never sent as gifts
            // even with rucksackGrab set.
            prop.rucksackGrab != null -> viewModel.buyRucksackGrab(liverId, liverId, prop, 0, liverId)
            else -> viewModel.useProp(liverId, prop.prid, prop)
        }
    }

    companion object {
        /**
         * Props are matched by pid, while prid is the value the dialogs and useProp receive.
         */
        const val MAGIC_BOX = "130"
        const val MAGIC_KEY = "131"
        val SAFETY_CHARMS = listOf("96", "97", "98", "99")
    }
}
