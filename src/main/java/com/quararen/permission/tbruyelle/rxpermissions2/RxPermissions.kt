/*
 * d() drops permissions already granted. If none remain, or the device is below API 23, it emits
 * true at once. Otherwise, on subscription, it finds or adds a headless RequestFragment that asks
 * the system and matches each answer to its subject by request code.
 */
package com.quararen.permission.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Runtime permissions as an Observable: asks through a headless fragment of the activity.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /** request: true once every permission is granted */
    fun d(vararg permissions: String): Observable<Boolean> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Observable.just(true)
        }
        // defer waits for a subscriber before adding the fragment and asking, and each
        // subscription sends its own request.
        return Observable.defer { requestFragment().request(missing.toTypedArray()) }
    }

    private fun requestFragment(): RequestFragment {
        val fm = activity.supportFragmentManager
        (fm.findFragmentByTag(TAG) as? RequestFragment)?.let { return it }
        // commitNow attaches the fragment at once; requestPermissions on a fragment not yet
        // attached would throw.
        return RequestFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
    }

    class RequestFragment : Fragment() {
        private val pending = HashMap<Int, PublishSubject<Boolean>>()
        /**
         * Codes start at 42 and rise per request, so overlapping requests each keep their own
         * subject.
         */
        private var nextCode = 42

        fun request(permissions: Array<String>): Observable<Boolean> {
            val subject = PublishSubject.create<Boolean>()
            val code = nextCode++
            pending[code] = subject
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
            // The answer comes later, so the caller subscribes before it is emitted.
            return subject
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // An unknown code is ignored; removing the entry answers each request once.
            val subject = pending.remove(requestCode) ?: return
            // An empty result, as for a cancelled request, counts as refused.
            subject.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            subject.onComplete()
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
