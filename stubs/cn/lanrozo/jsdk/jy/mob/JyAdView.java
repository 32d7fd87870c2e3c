// Stand-in for the JY ad SDK's JyAdView: the ad's title, made from its placement id, and a close mark.
// A click on the view reports the click; the close mark reports the close.
package cn.lanrozo.jsdk.jy.mob;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class JyAdView extends FrameLayout {

    JyAdView(Context context, String placementId, final JyAdListener2 listener) {
        super(context);
        TextView title = new TextView(context);
        title.setText("JY ad " + placementId);
        addView(title);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClosed();
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
    }

    /** The stand-in opens no landing page, so nothing depends on this flag. */
    public void setOpen(boolean open) {
    }
}
