/*
 * Glide request options whose chaining methods all return CustomRequestOptions, so a chain such as
 * centerCrop().placeholder(...) keeps the custom type from start to end. Every method forwards to
 * RequestOptions and casts the result. The result is either this instance or, when auto-clone is
 * on, a copy made by clone(). Object.clone keeps the runtime class, so the copy is of this type
 * too. CustomRequestManager relies on this when it wraps plain options with apply(). Because a
 * call may return a new object instead of changing the receiver, callers must always use the
 * returned value, as @CheckResult marks.
 */
package app.di.modules;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declared final, so no subclass can make the casts below meet an object of some other type.
 */
public final class CustomRequestOptions extends RequestOptions implements Cloneable {
    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions error(@Nullable Drawable drawable) {
        // Each override follows the same pattern: call the base method, then narrow its result,
        // which is this instance or a clone of it.
        return (CustomRequestOptions) super.error(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (CustomRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions optionalCenterCrop() {
        return (CustomRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions skipMemoryCache(boolean skip) {
        return (CustomRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions override(int width, int height) {
        // Fixes the decoded size in pixels instead of taking it from the target; for example,
        // override(300, 200) requests a 300x200 result.
        return (CustomRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces any earlier bitmap transformation instead of adding to it; to combine several
        // transformations, use the varargs form.
        return (CustomRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat bitmapCompressFormat) {
        return (CustomRequestOptions) super.encodeFormat(bitmapCompressFormat);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> CustomRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Unlike transform, an optional transformation is skipped for resource types it has no
        // transformation for, instead of failing the load.
        return (CustomRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions disallowHardwareConfig() {
        return (CustomRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions placeholder(@DrawableRes int resourceId) {
        return (CustomRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        // The time is in microseconds, so frame(1_500_000) picks the video frame at 1.5 seconds.
        return (CustomRequestOptions) super.frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies onto this object only the settings that options changed from their defaults;
        // settings left at default in options do not overwrite values already set here.
        return (CustomRequestOptions) super.apply(options);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (CustomRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions fallback(@Nullable Drawable drawable) {
        return (CustomRequestOptions) super.fallback(drawable);
    }

    @CheckResult
    @Override
    public CustomRequestOptions clone() {
        // Object.clone keeps the runtime class, so the cast is sound. The copy is unlocked and can
        // be changed without affecting this one.
        return (CustomRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions override(int size) {
        // Shorthand for override(size, size); for example, override(100) asks for a 100x100
        // result.
        return (CustomRequestOptions) super.override(size);
    }

    @Override
    @NonNull
    public CustomRequestOptions autoClone() {
        // Locks this instance and makes each later modifying call act on a clone. That is why a
        // chained call can return a different object than the one it was called on.
        return (CustomRequestOptions) super.autoClone();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (CustomRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    public CustomRequestOptions lock() {
        // After lock, a modifying call without auto-clone throws IllegalStateException; call
        // clone() first to derive changed options.
        return (CustomRequestOptions) super.lock();
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final CustomRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // Java allows @SafeVarargs only on final, static or private methods, so this override must
        // stay final. When several transformations are given, they are combined and applied in
        // order.
        return (CustomRequestOptions) super.transform(transformations);
    }

    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final CustomRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Behaves like the varargs transform above and carries the same final requirement for
        // @SafeVarargs.
        return (CustomRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (CustomRequestOptions) super.timeout(timeout);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions error(@DrawableRes int resourceId) {
        return (CustomRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions sizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Scales the target size before loading, so 0.5 on a 400x300 target loads about 200x150.
        // Values outside 0 to 1 make the base class throw IllegalArgumentException.
        return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions fallback(@DrawableRes int resourceId) {
        return (CustomRequestOptions) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions fitCenter() {
        return (CustomRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions centerInside() {
        return (CustomRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions dontTransform() {
        return (CustomRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions circleCrop() {
        // Unlike optionalCircleCrop, this makes the transformation required, so a resource type it
        // cannot transform fails the load.
        return (CustomRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions centerCrop() {
        return (CustomRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions useAnimationPool(boolean flag) {
        return (CustomRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions priority(@NonNull Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions optionalCenterInside() {
        return (CustomRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions optionalCircleCrop() {
        return (CustomRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions optionalFitCenter() {
        return (CustomRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions dontAnimate() {
        // Also turns off GIF animation, so only the first frame is shown.
        return (CustomRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions placeholder(@Nullable Drawable drawable) {
        return (CustomRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> CustomRequestOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        // Stores a typed decoder or encoder setting under option; setting the same option again
        // overwrites the earlier value.
        return (CustomRequestOptions) super.set(option, y);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (CustomRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        // The quality runs from 0 to 100 and matters only for lossy formats chosen through
        // encodeFormat, such as JPEG at 90.
        return (CustomRequestOptions) super.encodeQuality(value);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions theme(@Nullable Resources.Theme theme) {
        return (CustomRequestOptions) super.theme(theme);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> CustomRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (CustomRequestOptions) super.transform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions signature(@NonNull Key signature) {
        // The key becomes part of the cache key, so changing it makes earlier cached entries miss
        // and forces a fresh load.
        return (CustomRequestOptions) super.signature(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions format(@NonNull DecodeFormat format) {
        return (CustomRequestOptions) super.format(format);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses whether source data, transformed results, both or neither are written to the
        // disk cache.
        return (CustomRequestOptions) super.diskCacheStrategy(strategy);
    }
}
