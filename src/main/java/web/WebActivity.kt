package web

import android.content.Context
import com.galmeto.base.bean.WebTransportModel

/**
 * Opens a web page: CommonWebActivity on the model's address.
 */
object WebActivity {
    @JvmStatic
    fun start(context: Context?, model: WebTransportModel) {
        CommonWebActivity.launch(context ?: return, model)
    }
}
