/*
 * Looks up the room's ViewStub placeholders by id once, when it is constructed from the room root
 * view, so callers can inflate each widget later only when it is needed. The stubs cover the red
 * packet, grand prix, big gift and gift views and four danmu areas. A ViewStub can be inflated
 * only once, because inflating it replaces the stub in the hierarchy.
 */
package com.galmeto.live.room

import android.view.View
import android.view.ViewStub

import com.galmeto.live.R

class RoomWigdtLazyInflater(val rootView: View) {


    lateinit var stub_redpackView: ViewStub
    lateinit var stub_fragment_grand_prix_new: ViewStub
    lateinit var stub_view_big_gift: ViewStub
    lateinit var stub_gift: ViewStub

    lateinit var stub_danmu_chuansong: ViewStub
    lateinit var stub_danmu_quanzhan: ViewStub

    lateinit var stub_top_danmu_one: ViewStub
    lateinit var stub_top_danmu_two: ViewStub


    init {

        stub_redpackView = rootView.findViewById(R.id.stub_redpackView)

        stub_fragment_grand_prix_new = rootView.findViewById(R.id.stub_fragment_grand_prix_new)

        stub_view_big_gift = rootView.findViewById(R.id.stub_view_big_gift)

        stub_gift = rootView.findViewById(R.id.stub_gift)


        stub_danmu_chuansong = rootView.findViewById(R.id.stub_danmu_chuansong)
        stub_danmu_quanzhan = rootView.findViewById(R.id.stub_danmu_quanzhan)

        stub_top_danmu_one = rootView.findViewById(R.id.stub_top_danmu_one)
        stub_top_danmu_two = rootView.findViewById(R.id.stub_top_danmu_two)

    }


}
