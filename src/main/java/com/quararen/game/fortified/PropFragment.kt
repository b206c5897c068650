/*
 * Shows a four-column grid of the props passed in through arguments and reports taps. A tap stores
 * the prop in PropAdapter.selectedProp and passes it to onPropSelected. It then redraws every item
 * so the highlight moves.
 */
package com.quararen.game.fortified

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.frame.FinalFragment
import com.quararen.game.R
import com.galmeto.base.bean.FortifiedProp

class PropFragment : FinalFragment() {




    companion object {
        /**
         * Stores the list under "fortifiedProps", the key initView reads back into the adapter.
         */
        fun newInstance(props : ArrayList<FortifiedProp>) : PropFragment {
            val fragment = PropFragment()
            val bundle = Bundle()

            bundle.putParcelableArrayList("fortifiedProps", props)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created on first access, so the same adapter serves the RecyclerView and the click handler.
     */
    val propAdapter : PropAdapter by lazy {
        PropAdapter()
    }

    override fun requestLayoutId(): Int {
        return R.layout.game_prop_fragment
    }

    override fun initData(argments: Bundle?) {

    }

    /**
     * Set by the host before any tap; when it is null, taps still move the selection but nobody is
     * told.
     */
    var onPropSelected :((FortifiedProp)-> Unit)?=null
    override fun initView(rootView: View?) {

        requireView().findViewById<RecyclerView>(R.id.propRecy).setAdapter(propAdapter)
        requireView().findViewById<RecyclerView>(R.id.propRecy).setLayoutManager(GridLayoutManager(context,4))

        arguments?.run {
            propAdapter.setNewData(getParcelableArrayList("fortifiedProps"))
        }

        // The selection is set before notifyDataSetChanged so the rebind sees it. A full refresh
        // is used because the previously highlighted item must also be restyled.
        propAdapter.setOnItemClickListener { adapter, view, position ->
            PropAdapter.selectedProp = propAdapter.data.get(position)
            onPropSelected?.invoke(propAdapter.data.get(position))
            propAdapter.notifyDataSetChanged()

        }

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }


    fun resetSelection() {
    }
}
