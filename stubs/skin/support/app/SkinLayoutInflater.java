/* Stand-in for Android-skin-support, which no registry serves: a view factory the skin manager asks first. */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
