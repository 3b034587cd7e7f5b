/*
 * Stands in for LoadSir: keeps the committed status page classes and the default one, and wraps
 * register targets (an activity's content or a view) in a LoadService.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static LoadSir sDefault;

    private final List<Class<? extends Callback>> mCallbacks;
    private final Class<? extends Callback> mDefaultCallback;

    private LoadSir(Builder builder) {
        mCallbacks = builder.mCallbacks;
        mDefaultCallback = builder.mDefaultCallback;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Gives null until a builder's commit has run, unlike LoadSir, which makes a default instance
     * on demand.
     */
    public static LoadSir getDefault() {
        return sDefault;
    }

    public LoadService register(Object target, Callback.OnReloadListener listener) {
        return new LoadService(target, mCallbacks, mDefaultCallback, listener);
    }

    public static class Builder {
        private final List<Class<? extends Callback>> mCallbacks = new ArrayList<>();
        private Class<? extends Callback> mDefaultCallback;

        /**
         * Only the class is kept, and each service builds a new instance with its no-arg
         * constructor, so fields set on this object are lost.
         */
        public Builder addCallback(Callback callback) {
            mCallbacks.add(callback.getClass());
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            mDefaultCallback = callback;
            return this;
        }

        public void commit() {
            sDefault = new LoadSir(this);
        }
    }
}
