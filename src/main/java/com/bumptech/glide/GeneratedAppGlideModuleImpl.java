package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import app.di.modules.CustomRequestManagerFactory;

/**
 * The app's Glide module, written by hand in the form Glide's annotation processor would generate it
 * (the build runs no annotation processing). Glide loads this class by name on first use and takes its
 * RequestManagerFactory, so Glide.with(...) returns app.di.modules.CustomRequestManager.
 */
@SuppressWarnings("unused")
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new CustomRequestManagerFactory();
    }
}
