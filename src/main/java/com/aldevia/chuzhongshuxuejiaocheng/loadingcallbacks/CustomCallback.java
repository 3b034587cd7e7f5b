/*
 * Custom LoadSir state that inflates layout_loading_custom. When the view is tapped, it shows a
 * toast and sets a click listener on the gift image inside that layout, and it consumes the event
 * so no reload happens.
 */
package com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.kingja.loadsir.callback.Callback;
import com.aldevia.chuzhongshuxuejiaocheng.R;

public class CustomCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading_custom;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        Toast.makeText(context.getApplicationContext(), "Hello buddy, how r u! :p",
                Toast.LENGTH_SHORT).show();
        // The layout must contain iv_gift or this call returns null; each tap replaces the earlier
        // listener rather than adding another.
        ImageView giftImage = view.findViewById(R.id.iv_gift);
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context.getApplicationContext(), "It's your gift! :p",
                        Toast.LENGTH_SHORT).show();
            }
        });
        return true; // true,代表点击事件拦截，不向下传递
    }
}
