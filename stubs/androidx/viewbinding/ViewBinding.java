package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX's ViewBinding interface (androidx.databinding:viewbinding is not served).
 */
public interface ViewBinding {
    View getRoot();
}
