package com.example.module_fangroup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader

/** A tab of the fan group: a head line and a list of rows (a picture, a name, a value). */
abstract class FanListFragment : Fragment() {
    class Row(val avatar: String, val name: String, val value: String)

    protected val rows = object : BaseQuickAdapter<Row, BaseViewHolder>(R.layout.item_fan_row, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: Row) {
            helper.setText(R.id.tvName, item.name)
            helper.setText(R.id.tvValue, item.value)
            helper.setGone(R.id.ivAvatar, item.avatar.isNotEmpty())
            if (item.avatar.isNotEmpty()) ImageLoader.with(mContext).load(item.avatar).into(helper.getView<ImageView>(R.id.ivAvatar))
        }
    }

    protected val liverId: String get() = arguments?.getString("liverId").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fan_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvFanList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rows
        }
        load()
    }

    protected fun setHead(text: CharSequence) {
        view?.findViewById<TextView>(R.id.tvFanHead)?.text = text
    }

    /** fills the list */
    abstract fun load()

    companion object {
        fun <T : FanListFragment> T.withLiver(liverId: String): T = apply { arguments = Bundle().apply { putString("liverId", liverId) } }
    }
}
