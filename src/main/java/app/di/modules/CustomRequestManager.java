/*
 * Subclasses Glide's request manager so that every request builder it hands out is a
 * CustomRequestBuilder and every options object it stores is a CustomRequestOptions. This lets
 * callers chain custom methods without casting. Builders are created in one place only, the
 * overridden as(). The base class's load, download and asX methods build their builders through
 * it, so each override just calls super and narrows the return type. Default options pass through
 * setRequestOptions, which wraps plain RequestOptions in the custom type before the base class
 * stores them.
 */
package app.di.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class CustomRequestManager extends RequestManager {

    /**
     * Arguments go straight to the Glide base class; the class adds no state of its own, so every
     * change in behaviour lives in the overrides below.
     */
    public CustomRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Plain options are wrapped so the stored options are always CustomRequestOptions.
    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already of the custom type go through as they are, with no second
        // wrapping.
        if (toSet instanceof CustomRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // A fresh CustomRequestOptions starts at default settings, so applying toSet onto it
            // copies every setting toSet changed, giving equivalent options of the custom type.
            super.setRequestOptions(new CustomRequestOptions().apply(toSet));
        }
    }


    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        // The base load overloads get their builder from as(), which is overridden below. If as()
        // ever returned a plain RequestBuilder, this cast and the others like it would throw
        // ClassCastException.
        return (CustomRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Deprecated
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable URL url) {
        // Narrows the deprecated URL overload the same way, so callers still using it also get the
        // custom builder.
        return (CustomRequestBuilder<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (CustomRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    public synchronized @NonNull
    CustomRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The base method returns this manager, so the cast cannot fail. The synchronized modifier
        // matches the base declaration.
        return (CustomRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<File> downloadOnly() {
        // Download-only builders target File and also come from as(File.class), so the same cast
        // holds.
        return (CustomRequestBuilder<File>) super.downloadOnly();
    }

    @CheckResult
    @Override
    @NonNull
    public <ResourceType> CustomRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // This is the single factory for builders. Passing this manager ties each request to the
        // manager's lifecycle, and every builder cast in this class depends on this line returning
        // CustomRequestBuilder.
        return new CustomRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public synchronized @NonNull
    CustomRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The options flow through setRequestOptions above, so even plain RequestOptions end up
        // stored as CustomRequestOptions.
        return (CustomRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public CustomRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        // Returns the manager itself, so the cast holds and calls can be chained.
        return (CustomRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<File> asFile() {
        return (CustomRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (CustomRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<GifDrawable> asGif() {
        // GIF, bitmap and drawable builders differ only in resource type and in the decode options
        // the base class applies; the builder class is the same.
        return (CustomRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Bitmap> asBitmap() {
        return (CustomRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable File file) {
        return (CustomRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable Object model) {
        // This is the catch-all overload: it picks no loader itself, and Glide's registry chooses
        // one from the model's runtime type.
        return (CustomRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable String string) {
        return (CustomRequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> asDrawable() {
        return (CustomRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (CustomRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<File> download(@Nullable Object model) {
        // Equivalent to downloadOnly() followed by load(model), so the result is a File builder.
        return (CustomRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (CustomRequestBuilder<Drawable>) super.load(uri);
    }
}
