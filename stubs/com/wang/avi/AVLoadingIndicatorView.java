// Stand-in for the AVLoadingIndicatorView library, which no registry here serves: a framework
// spinner that layouts can name.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToHide() {
        // Hides at once, while the library fades out first.
        setVisibility(View.GONE);
    }
}
