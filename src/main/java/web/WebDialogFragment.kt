/*
 * Shows a full-screen dialog whose content is a web view loading url(). By default url() gives the
 * address of the model set before showing, and subclasses may override it. When the dialog is
 * dismissed, the callback set by setCallBack runs.
 */
package web

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.widget.CompatWebView

/**
 * A web page in a dialog over the screen: the address of the model it is handed.
 */
open class WebDialogFragment : DialogFragment() {
    private var model: WebTransportModel? = null
    private var callback: (() -> Unit)? = null

    fun setWebTransportModel(model: WebTransportModel) {
        this.model = model
    }

    /** runs when the page is closed */
    fun setCallBack(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * The class name serves as the fragment tag.
     */
    fun show(manager: FragmentManager) = show(manager, javaClass.name)

    /** the address to show */
    protected open fun url(): String? = model?.url

    /**
     * The model must be set before the view is made. A model set later is not loaded, and with no
     * address the web view stays blank.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CompatWebView(requireContext()).apply { url()?.let { loadUrl(it) } }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so sizing it here stretches the dialog over the whole
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.invoke()
    }

    companion object {
        @JvmStatic
        fun newInstance() = WebDialogFragment()
    }
}
