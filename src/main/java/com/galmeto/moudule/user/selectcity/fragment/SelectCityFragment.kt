/*
 * Lists the cities of one province so the user can pick one and then confirm an address change.
 * The province and a preselected city come in as arguments and are read in initData. setViewData
 * then pushes them into the header texts, the section decoration and the adapter, and updateData
 * repeats this when the host switches province. Tapping a city only changes the shown city and
 * enables the confirm button. Confirming opens one of three dialogs chosen by membership and
 * free-change count, sends the change to the view model, and the resulting address is handed to
 * the host activity.
 */
package com.galmeto.moudule.user.selectcity.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.AreaBean
import com.galmeto.moudule.user.selectcity.CityBean
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.galmeto.moudule.user.selectcity.SelectCityActivity
import com.galmeto.moudule.user.selectcity.SelectCityViewModel
import com.galmeto.moudule.user.selectcity.adapter.CityListAdapter
import com.galmeto.moudule.user.selectcity.adapter.decoration.DividerCityItemDecoration
import com.galmeto.moudule.user.selectcity.adapter.decoration.SectionCityItemDecoration

class SelectCityFragment : BaseFragment<SelectCityViewModel>() {

    private lateinit var provinceBean: ProvinceBean
    /**
     * An empty value means no city is preselected, which hides tvCity and disables the confirm
     * button.
     */
    private var city: String = ""
    private lateinit var cityList: List<CityBean>
    /**
     * Does nothing until the host assigns it; the ivSelectCityAgain button invokes it.
     */
    var backToProvinceFragment: (() -> Unit) = {}
    private lateinit var mAdapter: CityListAdapter
    /**
     * Snapshot taken in initData, left at 0 when there is no user info; only the non-member dialog
     * text uses it.
     */
    private var freeAddress = 0

    companion object {
        /**
         * These keys must match the ones initData reads back.
         */
        fun newInstance(item: ProvinceBean, city: String) = SelectCityFragment().apply {
            arguments = Bundle().apply {
                putSerializable("argument_provinceItem", item)
                putString("argument_city", city)
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun requestLayoutId() = R.layout.fragment_selectcity_city

    override fun observeLiveData() {
        // The host must be a SelectCityActivity, otherwise this cast throws when an address
        // arrives.
        viewModel.addressLiveData.observe(this) {
            (activity as SelectCityActivity).setTvLocation(it)
        }
    }

    override fun initData(bundle: Bundle?) {
        // Expects the bundle built by newInstance; a null bundle or a missing entry throws here,
        // because null cannot be cast to the non-null ProvinceBean.
        provinceBean = bundle?.getSerializable("argument_provinceItem") as ProvinceBean
        city = bundle?.getString("argument_city").toString()
        cityList = provinceBean.citys
        UserInfoManager.getUserInfo()?.let { freeAddress = it.freeAddressNumber }
    }

    override fun initView(rootView: View?) {
        val cityAdapter = CityListAdapter().apply {
            // Picking a row only updates the displayed city; nothing is saved until the confirm
            // dialog is accepted.
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as AreaBean
                requireView().findViewById<TextView>(R.id.tvCity).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvCity).text = item.name
                // The confirm button is enabled exactly when the shown city text is non-empty.
                requireView().findViewById<TextView>(R.id.tvCheckEdit).isEnabled =
                    requireView().findViewById<TextView>(R.id.tvCity).text.isNotEmpty()
            }
        }
        mAdapter = cityAdapter

        requireView().findViewById<RecyclerView>(R.id.rvCityList).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            // The decorations are placed at fixed indices 0 and 1, and setViewData fetches index 0
            // as a SectionCityItemDecoration, so changing this order breaks that cast.
            addItemDecoration(
                        SectionCityItemDecoration(
                            activity,
                            cityList.toList()
                        ), 0
                    )
            addItemDecoration(DividerCityItemDecoration(activity), 1)
            adapter = mAdapter
        }
        requireView().findViewById<ImageView>(R.id.ivSelectCityAgain).setOnClickListener {
            backToProvinceFragment()
        }
        requireView().findViewById<TextView>(R.id.tvCheckEdit).setOnClickListener {
            // Members edit with a free change if any are left, otherwise with gold; others are offered membership
            when {
                // Passing any one of the three membership checks is enough to take the member
                // branch.
                UserInfoManager.isVipGuiZu() || UserInfoManager.isVip() || UserInfoManager.isStarCard() -> {
                    // Reads the live count instead of the freeAddress snapshot, and a missing user
                    // counts as 0; for example, a count of 2 opens the free dialog and 0 opens the
                    // gold dialog.
                    if ((UserInfoManager.getUserInfo()?.freeAddressNumber ?: 0) > 0) {
                        showFreeAddressDialog()
                    } else {
                        showPayGoldDialog()
                    }
                }
                else -> {
                    showIsMemberDialog()
                }
            }
        }
        // This call needs mAdapter and both decorations, so it must come after they are installed
        // above.
        setViewData()
    }

    /**
     * Only valid after initView, because setViewData needs the view, mAdapter and the decoration.
     */
    fun updateData(item: ProvinceBean, cityItem: String) {
        this.provinceBean = item
        this.city = cityItem
        this.cityList = item.citys
        setViewData()
    }

    /**
     * Example: with city "" tvCity is hidden and the button disabled; with a non-empty city both
     * become active.
     */
    fun setViewData() {
        requireView().findViewById<TextView>(R.id.tvProvince).text =
            String.format("省份: %s", provinceBean.name)
        requireView().findViewById<TextView>(R.id.tvCity).visibility =
            if(city.isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvCity).text = city
        requireView().findViewById<TextView>(R.id.tvCheckEdit).isEnabled =
            requireView().findViewById<TextView>(R.id.tvCity).text.isNotEmpty()
        // Both the decoration and the adapter get the same city list, so section headers stay
        // aligned with the rows.
        val decoration = requireView().findViewById<RecyclerView>(R.id.rvCityList)
            .getItemDecorationAt(0) as SectionCityItemDecoration
        decoration.setData(cityList.toList())
        mAdapter.setNewData(cityList)
    }

    private fun showFreeAddressDialog() {
        CommonTipDialog.newInstance(
            "",
            String.format(resources.getString(R.string.city_free_edit_adress),
                UserInfoManager.getUserInfo()?.freeAddressNumber ?: 0),
            true,
            "确定"
        )
            .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    // Sends the city text currently displayed, which may be a row the user tapped
                    // rather than the `city` field.
                    viewModel.setAddress(
                        provinceBean.name,
                        requireView().findViewById<TextView>(R.id.tvCity).text.toString(),
                        0
                    )
                }
            })
            .show(supportFM)
    }

    private fun showPayGoldDialog() {
        CommonTipDialog.newInstance(
            "",
            resources.getString(R.string.city_pay_gold),
            true,
            "确定"
        )
            .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    // This is the same call as on the free-change path; only the dialog text
                    // differs.
                    viewModel.setAddress(
                        provinceBean.name,
                        requireView().findViewById<TextView>(R.id.tvCity).text.toString(),
                        0
                    )
                }
            })
            .show(supportFM)
    }

    private fun showIsMemberDialog() {
        CommonTipDialog.newInstance(
            "",
            String.format(resources.getString(R.string.city_member_edit), freeAddress),
            true,
            "成为贵族"
        )
            .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    // Always passes true here, so the route opens with pageVipLevel 1.
                    openAristocratic(true)
                }
            })
            .show(supportFM)
    }

    private fun openAristocratic(isBuy: Boolean) {
        BuryPointHelper.buryStatistic(49)
        // The two routes differ only in pageVipLevel.
        val build = when {
            isBuy -> {
                ARouter.getInstance()
                    .build("/userCenter/VipNobleActivity").withInt("type", 5)
                    .withInt("pageVipLevel", 1)
                    .withInt("bury_member_pay", 50)
                    .withInt("bury_noble_pay", 51)
            }
            else -> {
                ARouter.getInstance()
                    .build("/userCenter/VipNobleActivity").withInt("type", 5)
                    .withInt("pageVipLevel", 0)
                    .withInt("bury_member_pay", 50)
                    .withInt("bury_noble_pay", 51)
            }
        }
        // The ARouter postcard is built above and then navigated through PRouter with this
        // fragment's context.
        PRouter.navigate(context, build)
    }
}
