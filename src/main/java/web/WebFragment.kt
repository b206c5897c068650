/*
 * Hosts a web view and loads the model's address both when the view is created and whenever a
 * model is set. The order of setTransportModel and view creation therefore does not matter. goBack
 * walks the web view's history, for use by a back press.
 */
package web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.widget.CompatWebView

/**
 * A web page: the address of the model it is handed.
 */
class WebFragment : Fragment() {
    private var webView: CompatWebView? = null
    private var model: WebTransportModel? = null
    private var toolBarListener: OnUpdateToolBarListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CompatWebView(requireContext()).also { webView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is cleared, a model set while no view exists is kept and loaded when the
        // next view is created.
        webView = null
    }

    fun setTransportModel(model: WebTransportModel?) {
        this.model = model
        load()
    }

    fun setOnUpdateToolBarListener(listener: OnUpdateToolBarListener) {
        toolBarListener = listener
    }

    /** true when the page went back; false when there is no page to go back to */
    fun goBack(): Boolean {
        // Also returns false when no view exists.
        val view = webView ?: return false
        if (!view.canGoBack()) return false
        view.goBack()
        return true
    }

    private fun load() {
        val url = model?.url ?: return
        webView?.loadUrl(url)
    }
}
