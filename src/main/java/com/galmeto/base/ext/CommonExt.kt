package com.galmeto.base.ext

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppCache
import io.reactivex.Observable

/** the application context */
fun appContext(): Context = AppCache.getContext()

/** shows this text as a short toast */
fun String.asToast(context: Context? = appContext()) {
    Toast.makeText(context ?: appContext(), this, Toast.LENGTH_SHORT).show()
}

/** the screen of [viewModel] shows its loading dialog while this request runs */
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> =
    doOnSubscribe { viewModel.loadingLiveData.postValue(true) }
        .doFinally { viewModel.loadingLiveData.postValue(false) }

@JvmName("withShowLoadingOf")
fun <T> withShowLoading(observable: Observable<T>, viewModel: BaseViewModel) = observable.withShowLoading(viewModel)

/** shows this text as a short toast in the middle of the screen */
fun String.asCenterToast(context: Context = appContext()) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
}

/** the age in whole years of someone born on this date (yyyy-MM-dd); 0 when it is no such date */
fun String?.birthDayAgeFormat(): Int {
    val birth = try {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(this ?: return 0)
    } catch (e: ParseException) {
        null
    } ?: return 0
    val born = Calendar.getInstance().apply { time = birth }
    val now = Calendar.getInstance()
    var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
    if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
        (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) &&
            now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) age--
    return maxOf(age, 0)
}

/** [action] on a tap, but not on a second tap that comes too soon after it */
fun android.view.View.doubleCheckClick(action: (android.view.View) -> Unit) =
    setOnClickListener { if (com.galmeto.base.utils.Utility.checkFastDoubleClick()) action(it) }

/** reads the user's coins left into the user info, then [then] (also when they can't be read) */
@android.annotation.SuppressLint("CheckResult")
fun BaseViewModel.reloadCoins(then: () -> Unit) {
    getRepo(com.galmeto.base.service.room.RoomReposity::class.java).mycoinremain(com.galmeto.base.helper.UserInfoManager.getUserId().toString())
        .subscribe({
            com.galmeto.base.helper.UserInfoManager.getUserInfo()?.coin = it.coin_ramin
            then()
        }, { then() })
}

/** a phone number as the pages show it: 138 0013 8000 */
fun String.phoneFormat(): String = if (length == 11) "${substring(0, 3)} ${substring(3, 7)} ${substring(7)}" else this
