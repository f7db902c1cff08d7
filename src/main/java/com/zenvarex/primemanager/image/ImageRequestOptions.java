/*
 * Typed extension of Glide's RequestOptions in which every setter also exists as a with-prefixed
 * method returning ImageRequestOptions, so chained calls keep this type. Each with method calls
 * the superclass setter and casts the result, which is this instance or a clone of it. Each
 * overridden base setter forwards to its with twin, so calls through either name end in the
 * superclass without looping. Static methods ending in Of build a new instance per call, while
 * those ending in Options lazily create one shared, auto-cloning instance per common
 * transformation.
 */
package com.zenvarex.primemanager.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载的选项对象
 */
public final class ImageRequestOptions extends RequestOptions {

    /**
     * Shared instances created on first request; because each is set to auto-clone, a caller that
     * changes one gets a copy and the shared instance keeps its single transformation.
     */
    private static ImageRequestOptions centerCropOptions;
    private static ImageRequestOptions centerInsideOptions;
    private static ImageRequestOptions fitCenterOptions;
    private static ImageRequestOptions circleCropOptions;
    private static ImageRequestOptions dontTransformOptions;
    private static ImageRequestOptions dontAnimateOptions;


    public static ImageRequestOptions centerCropOptions() {
        if (centerCropOptions == null) {
            // Center crop scales the image until it covers the target and trims the overflow.
            // autoClone comes last so the transformation lands on this instance before later
            // changes are redirected to copies.
            centerCropOptions = new ImageRequestOptions().withCenterCrop().withAutoClone();
        }
        return centerCropOptions;
    }

    public static ImageRequestOptions circleCropOptions() {
        if (circleCropOptions == null) {
            // Circle crop center-crops to a square and masks the result to a circle.
            circleCropOptions = new ImageRequestOptions().withCircleCrop().withAutoClone();
        }
        return circleCropOptions;
    }

    public static ImageRequestOptions fitCenterOptions() {
        if (fitCenterOptions == null) {
            // Fit center scales the whole image to fit inside the target, keeping its aspect
            // ratio.
            fitCenterOptions = new ImageRequestOptions().withFitCenter().withAutoClone();
        }
        return fitCenterOptions;
    }

    public static ImageRequestOptions sizeMultiplierOf(float sizeMultiplier) {
        // A new, unshared instance per call; for example 0.5f loads at half the target's width and
        // height. Glide rejects values outside 0 to 1 with IllegalArgumentException.
        return new ImageRequestOptions().withSizeMultiplier(sizeMultiplier);
    }

    public static ImageRequestOptions placeholderResOf(int resourceId) {
        return new ImageRequestOptions().withPlaceholderRes(resourceId);
    }

    public static ImageRequestOptions overrideOf(int width, int height) {
        // Fixed pixel size in place of the view's; overrideOf(100, 200) requests 100 wide by 200
        // high.
        return new ImageRequestOptions().withOverride(width, height);
    }

    public static ImageRequestOptions frameOf(long value) {
        // The value is a time in microseconds, used to pick a frame when the source is a video.
        return new ImageRequestOptions().withFrame(value);
    }

    public static ImageRequestOptions encodeFormatOf(Bitmap.CompressFormat format) {
        // Format Glide uses when writing transformed bitmaps to its disk cache.
        return new ImageRequestOptions().withEncodeFormat(format);
    }

    public static ImageRequestOptions placeholderOf(Drawable drawable) {
        return new ImageRequestOptions().withPlaceholder(drawable);
    }


    public static ImageRequestOptions priorityOf(Priority priority) {
        // Priority only orders requests waiting to start; it does not speed up one already
        // running.
        return new ImageRequestOptions().withPriority(priority);
    }

    public static ImageRequestOptions formatOf(DecodeFormat format) {
        // PREFER_RGB_565 uses half the memory per pixel of ARGB_8888 when the image has no
        // transparency.
        return new ImageRequestOptions().withFormat(format);
    }

    public static ImageRequestOptions signatureOf(Key signature) {
        // Mixed into the cache key, so changing it forces a reload of an otherwise identical
        // request.
        return new ImageRequestOptions().withSignature(signature);
    }

    public static <T> ImageRequestOptions setOf(Option<T> option, T t) {
        // Generic so the value's type must match the option's type at compile time.
        return new ImageRequestOptions().withSet(option, t);
    }

    public static ImageRequestOptions transformOf(Transformation<Bitmap> transformation) {
        // Makes the transformation required: Glide fails the load when it cannot apply it to the
        // decoded resource type.
        return new ImageRequestOptions().withTransform(transformation);
    }

    public static ImageRequestOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        // Chooses whether Glide caches the source data, the transformed result, both or neither.
        return new ImageRequestOptions().withDiskCacheStrategy(strategy);
    }

    public static ImageRequestOptions downsampleOf(DownsampleStrategy strategy) {
        return new ImageRequestOptions().withDownsample(strategy);
    }

    public static ImageRequestOptions decodeOf(Class<?> resourceClass) {
        // Restricts decoding to the given resource class, so a load ends in that type or fails.
        return new ImageRequestOptions().withDecode(resourceClass);
    }

    public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        // true bypasses the in-memory cache for both reading and writing this load.
        return new ImageRequestOptions().withSkipMemoryCache(skipMemoryCache);
    }

    public static ImageRequestOptions centerInsideOptions() {
        if (centerInsideOptions == null) {
            // Center inside shrinks the image to fit the target but never enlarges one that is
            // already smaller.
            centerInsideOptions = new ImageRequestOptions().withCenterInside().withAutoClone();
        }
        return centerInsideOptions;
    }

    public static ImageRequestOptions errorResOf(int resourceId) {
        return new ImageRequestOptions().withErrorRes(resourceId);
    }

    public static ImageRequestOptions errorOf(Drawable errorDrawable) {
        return new ImageRequestOptions().withError(errorDrawable);
    }

    public static ImageRequestOptions overrideSizeOf(int size) {
        // One size for both sides: overrideSizeOf(64) equals overrideOf(64, 64).
        return new ImageRequestOptions().withOverrideSize(size);
    }

    public static ImageRequestOptions timeoutOf(int timeout) {
        // Timeout in milliseconds, applied to the HTTP requests Glide uses for network loads.
        return new ImageRequestOptions().withTimeout(timeout);
    }

    public static ImageRequestOptions encodeQualityOf(int quality) {
        // Quality from 0 to 100 for the encode format; lossless formats such as PNG ignore it.
        return new ImageRequestOptions().withEncodeQuality(quality);
    }

    public static ImageRequestOptions dontTransformOptions() {
        if (dontTransformOptions == null) {
            // Shared instance that turns off any transformation an ImageView target would
            // otherwise infer from its scale type.
            dontTransformOptions = new ImageRequestOptions().withDontTransform().withAutoClone();
        }
        return dontTransformOptions;
    }

    public static ImageRequestOptions dontAnimateOptions() {
        if (dontAnimateOptions == null) {
            // Shared instance that decodes only static resources, so an animated image shows a
            // single frame.
            dontAnimateOptions = new ImageRequestOptions().withDontAnimate().withAutoClone();
        }
        return dontAnimateOptions;
    }

    public ImageRequestOptions withTheme(Resources.Theme theme) {
        // Theme used when resolving drawable resources such as the placeholder and error images.
        return (ImageRequestOptions) super.theme(theme);
    }

    public ImageRequestOptions applyOptions(RequestOptions other) {
        // Copies every option set on other over this one; options that other leaves unset keep
        // their current value here.
        return (ImageRequestOptions) super.apply(other);
    }

    public <T> ImageRequestOptions withOptionalTransform(Class<T> resourceClass,
                                                         Transformation<T> transformation) {
        return (ImageRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    public ImageRequestOptions withTransforms(Transformation<Bitmap>... transformations) {
        return (ImageRequestOptions) super.transforms(transformations);
    }

    @Override
    public RequestOptions apply(RequestOptions other) {
        // Routes the base name through applyOptions, so either name returns this type at runtime.
        return applyOptions(other);
    }

    @Override
    public RequestOptions autoClone() {
        // After this call each further setter returns a changed copy while this instance stays as
        // it is.
        return withAutoClone();
    }

    public ImageRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }


    public ImageRequestOptions withOverride(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    public ImageRequestOptions withFrame(long frameTimeMicros) {
        return (ImageRequestOptions) super.frame(frameTimeMicros);
    }

    public ImageRequestOptions withEncodeFormat(Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.encodeFormat(format);
    }

    public ImageRequestOptions withPriority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    public ImageRequestOptions withFormat(DecodeFormat format) {
        return (ImageRequestOptions) super.format(format);
    }

    public ImageRequestOptions withSignature(Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    public <T> ImageRequestOptions withSet(Option<T> option, T value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    public ImageRequestOptions withTransform(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    public ImageRequestOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    public ImageRequestOptions withDownsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    public ImageRequestOptions withDecode(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    public <T> ImageRequestOptions withTransformFor(Class<T> resourceClass,
                                                    Transformation<T> transformation) {
        return (ImageRequestOptions) super.transform(resourceClass, transformation);
    }

    public ImageRequestOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
        // true lets source loads run on a pool without a thread limit instead of Glide's bounded
        // source pool.
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    public ImageRequestOptions withPlaceholder(Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    public ImageRequestOptions withOptionalTransformOf(Transformation<Bitmap> transformation) {
        // Optional form: a resource the transformation does not apply to loads untransformed
        // instead of failing.
        return (ImageRequestOptions) super.optionalTransform(transformation);
    }

    public ImageRequestOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // true serves the load only from memory or disk cache; a miss fails instead of reading the
        // source.
        return (ImageRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }


    /**
     * Each base setter from here on forwards to its with twin, which calls super directly; if the
     * twin called the base name instead, the two would recurse without end.
     */
    @Override
    public RequestOptions centerCrop() {
        return withCenterCrop();
    }

    @Override
    public RequestOptions centerInside() {
        return withCenterInside();
    }

    @Override
    public RequestOptions circleCrop() {
        return withCircleCrop();
    }

    public ImageRequestOptions withFallback(Drawable drawable) {
        return (ImageRequestOptions) super.fallback(drawable);
    }

    public ImageRequestOptions withSkipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }


    @Override
    public RequestOptions decode(Class resourceClass) {
        return withDecode(resourceClass);
    }

    @Override
    public RequestOptions disallowHardwareConfig() {
        // Keeps bitmaps out of hardware memory, for images that must be drawn in software or read
        // pixel by pixel.
        return withDisallowHardwareConfig();
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions dontAnimate() {
        return withDontAnimate();
    }

    @Override
    public RequestOptions dontTransform() {
        return withDontTransform();
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    public ImageRequestOptions withError(Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    @Override
    public RequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return withEncodeFormat(format);
    }

    @Override
    public RequestOptions encodeQuality(int quality) {
        return withEncodeQuality(quality);
    }


    @Override
    public RequestOptions error(int resourceId) {
        // The int overload takes a resource id and maps to withErrorRes; the Drawable overload
        // below maps to withError.
        return withErrorRes(resourceId);
    }

    @Override
    public RequestOptions error(Drawable drawable) {
        return withError(drawable);
    }

    public ImageRequestOptions withPlaceholderRes(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }


    @Override
    public RequestOptions fallback(int resourceId) {
        // Fallback is shown when the model itself is null, while error covers loads that fail.
        return withFallbackRes(resourceId);
    }

    @Override
    public RequestOptions fallback(Drawable drawable) {
        return withFallback(drawable);
    }

    @Override
    public RequestOptions fitCenter() {
        return withFitCenter();
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return withFormat(format);
    }

    @Override
    public RequestOptions frame(long frameTimeMicros) {
        return withFrame(frameTimeMicros);
    }

    @Override
    public ImageRequestOptions clone() {
        // super.clone keeps the runtime class, so the cast holds; the copy starts unlocked and
        // without auto-clone.
        return (ImageRequestOptions) super.clone();
    }

    public ImageRequestOptions withFallbackRes(int resourceId) {
        return (ImageRequestOptions) super.fallback(resourceId);
    }

    public ImageRequestOptions withDisallowHardwareConfig() {
        return (ImageRequestOptions) super.disallowHardwareConfig();
    }

    public ImageRequestOptions withErrorRes(int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    public ImageRequestOptions withOptionalCenterCrop() {
        // The optional forms below apply their scaling only to resource types that support it and
        // never fail the load.
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    public ImageRequestOptions withOverrideSize(int size) {
        // override(size) sets width and height to the same value.
        return (ImageRequestOptions) super.override(size);
    }

    public ImageRequestOptions withCenterCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    public ImageRequestOptions withEncodeQuality(int value) {
        return (ImageRequestOptions) super.encodeQuality(value);
    }

    public ImageRequestOptions withOptionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    public ImageRequestOptions withTimeout(int value) {
        return (ImageRequestOptions) super.timeout(value);
    }

    public ImageRequestOptions withFitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    public RequestOptions lock() {
        // Locked options throw IllegalStateException on any later change; clone them to derive new
        // settings.
        return withLock();
    }

    public ImageRequestOptions withOptionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    public ImageRequestOptions withCenterInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    public ImageRequestOptions withOptionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }


    @Override
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }


    @Override
    public RequestOptions optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return withOptionalCenterInside();
    }

    @Override
    public RequestOptions optionalCircleCrop() {
        return withOptionalCircleCrop();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    @Override
    public RequestOptions optionalTransform(Transformation transformation) {
        return withOptionalTransformOf(transformation);
    }

    @Override
    public RequestOptions optionalTransform(Class c, Transformation transformation) {
        return withOptionalTransform(c, transformation);
    }

    @Override
    public RequestOptions override(int size) {
        return withOverrideSize(size);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverride(width, height);
    }

    public ImageRequestOptions withCircleCrop() {
        return (ImageRequestOptions) super.circleCrop();
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        // int is a resource id; the Drawable overload below takes the drawable object itself.
        return withPlaceholderRes(resourceId);
    }

    @Override
    public RequestOptions placeholder(Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    public ImageRequestOptions withDontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    public ImageRequestOptions withDontAnimate() {
        return (ImageRequestOptions) super.dontAnimate();
    }

    public ImageRequestOptions withLock() {
        // Freezes this instance in place; later setters throw instead of returning a copy, unlike
        // withAutoClone.
        return (ImageRequestOptions) super.lock();
    }


    @Override
    public RequestOptions set(Option option, Object value) {
        return withSet(option, value);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return withSignature(signature);
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }


    public ImageRequestOptions withAutoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public RequestOptions theme(Resources.Theme theme) {
        return withTheme(theme);
    }

    @Override
    public RequestOptions timeout(int value) {
        return withTimeout(value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return withTransform(transformation);
    }

    @Override
    public RequestOptions transform(Class c, Transformation transformation) {
        // The class-scoped overload maps to withTransformFor, since withTransform already names
        // the bitmap-only form.
        return withTransformFor(c, transformation);
    }

    @Override
    public RequestOptions transforms(Transformation[] transformations) {
        // The array is passed on as varargs, so the transformations run one after another in array
        // order.
        return withTransforms(transformations);
    }

    @Override
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return withUnlimitedSourceGeneratorsPool(flag);
    }


}
