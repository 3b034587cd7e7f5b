/*
 * Stands in for LoadSir's Callback: one status page of a load layout. Its view is inflated once
 * per instance, and a tap runs onReloadEvent and then, unless that consumed it, the reload listener.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    private View mView;

    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public View getView(Context context, ViewGroup parent, OnReloadListener listener) {
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            mView.setOnClickListener(v -> {
                if (!onReloadEvent(context, v) && listener != null) listener.onReload(v);
            });
        }
        return mView;
    }
}
