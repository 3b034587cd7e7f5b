/*
 * Stands in for LoadSir's LoadService: puts a FrameLayout (the load layout) where the target was,
 * holding the target and the status pages, and switches between them. Each service makes its own
 * page instances from the committed classes.
 */
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final View mContent;
    private final Context mContext;
    private final FrameLayout mLoadLayout;
    private final Callback.OnReloadListener mListener;
    private final Map<Class<? extends Callback>, Callback> mCallbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, Transport> mTransports = new HashMap<>();

    LoadService(Object target, List<Class<? extends Callback>> callbacks,
                Class<? extends Callback> defaultCallback, Callback.OnReloadListener listener) {
        ViewGroup parent;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            mContent = parent.getChildAt(0);
        } else {
            mContent = (View) target;
            parent = (ViewGroup) mContent.getParent();
        }
        mContext = mContent.getContext();
        mListener = listener;
        mLoadLayout = new FrameLayout(mContext);
        ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(mContent);
            parent.removeViewAt(index);
            parent.addView(mLoadLayout, index, lp);
        } else if (lp != null) {
            mLoadLayout.setLayoutParams(lp);
        }
        mLoadLayout.addView(mContent, new FrameLayout.LayoutParams(-1, -1));
        try {
            for (Class<? extends Callback> c : callbacks) {
                mCallbacks.put(c, c.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (defaultCallback != null) showCallback(defaultCallback);
    }

    /**
     * This stub keeps the transport and runs it each time showCallback shows that page, while
     * LoadSir runs it once on the page's view as soon as setCallBack is called.
     */
    public LoadService setCallBack(Class<? extends Callback> callback, Transport transport) {
        mTransports.put(callback, transport);
        return this;
    }

    /**
     * A class that was never committed gives a NullPointerException here, where LoadSir throws
     * IllegalArgumentException. Earlier pages are also kept as GONE children rather than removed.
     */
    public void showCallback(Class<? extends Callback> callback) {
        View page = mCallbacks.get(callback).getView(mContext, mLoadLayout, mListener);
        if (page.getParent() == null) mLoadLayout.addView(page);
        for (int i = 0; i < mLoadLayout.getChildCount(); i++) {
            View v = mLoadLayout.getChildAt(i);
            v.setVisibility(v == page ? View.VISIBLE : v == mContent ? View.INVISIBLE : View.GONE);
        }
        Transport transport = mTransports.get(callback);
        if (transport != null) transport.order(mContext, page);
    }

    public void showSuccess() {
        for (int i = 0; i < mLoadLayout.getChildCount(); i++) {
            View v = mLoadLayout.getChildAt(i);
            v.setVisibility(v == mContent ? View.VISIBLE : View.GONE);
        }
    }

    public FrameLayout getLoadLayout() {
        return mLoadLayout;
    }
}
