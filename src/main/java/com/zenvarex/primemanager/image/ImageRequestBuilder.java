/*
 * Extends Glide's request builder so that per-request options are set through ImageRequestOptions
 * and chained calls return this builder typed as ImageRequestBuilder. Every option setter follows
 * one pattern: it checks whether getMutableOptions() is already an ImageRequestOptions and calls
 * the matching with* method on it. If not, it first seeds a new ImageRequestOptions from the
 * current requestOptions. Either way the result is stored in the inherited requestOptions field
 * and the setter returns this. Load, listener, thumbnail, transition and apply go through
 * base-class overrides that forward to typed methods, which call the super versions and cast.
 */
package com.zenvarex.primemanager.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * The casts in the load and chaining methods rely on the inherited methods they call returning
 * this same builder, so the runtime object is always of this class.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

  /**
   * ImageRequestManager.createRequest uses this constructor, passing its own Glide and itself so
   * that the builder is bound to that manager.
   */
  ImageRequestBuilder(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass) {
    super(glide, requestManager, transcodeClass);
  }

  /**
   * Copies another builder's state under a new transcode class; createDownloadOnlyRequest uses it
   * to get a builder that yields a File.
   */
  ImageRequestBuilder(Class<TranscodeType> transcodeClass,
      RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Builds a File builder from this one, then applies the inherited DOWNLOAD_ONLY_OPTIONS through
   * applyRequestOptions, so the result keeps the ImageRequestBuilder<File> type.
   */
  protected ImageRequestBuilder<File> createDownloadOnlyRequest() {
    return new ImageRequestBuilder<>(File.class, this).applyRequestOptions(DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * Changes only the size-multiplier option, unlike setThumbnailMultiplier, which asks the
   * superclass for a thumbnail at a multiplier. The two branches exist because the with* methods
   * are only reachable on an ImageRequestOptions, and the stored options may be a plain
   * RequestOptions.
   */
  public ImageRequestBuilder<TranscodeType> setSizeMultiplier(float sizeMultiplier) {

    // Direct branch: the options are already the subclass, so the change goes onto the object
    // getMutableOptions() returns and what with* returns is stored back.
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withSizeMultiplier(sizeMultiplier);
    } else {
      // Wrapping branch: a fresh ImageRequestOptions is seeded with the current requestOptions
      // through applyOptions before the multiplier is added, so it starts from this builder's
      // options and not from a blank object.
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions)
          .withSizeMultiplier(sizeMultiplier);
    }
    // Returns this and not a copy, so a chain of setters keeps changing one builder.
    return this;
  }

  /**
   * Resource-id form of the placeholder; setPlaceholderDrawable below is the Drawable form.
   */
  public ImageRequestBuilder<TranscodeType> setPlaceholderResourceId(
      final int resourceId) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withPlaceholderRes(resourceId);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withPlaceholderRes(resourceId);
    }
    return this;
  }

  /**
   * Two-argument form handed to withOverride; the one-argument setOverrideSize further down uses
   * withOverrideSize instead.
   */
  public ImageRequestBuilder<TranscodeType> setOverrideSize(final int width,
      final int height) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withOverride(width, height);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withOverride(width, height);
    }
    return this;
  }

  /**
   * The long goes to withFrame; setSignatureKey is the separate setter that passes a Key to
   * withSignature.
   */
  public ImageRequestBuilder<TranscodeType> setSignatureValue(final long signature) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withFrame(signature);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withFrame(signature);
    }
    return this;
  }

  /**
   * The theme is passed to withTheme as given; there is no null check here.
   */
  public ImageRequestBuilder<TranscodeType> setTheme(
      final Resources.Theme theme) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withTheme(theme);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withTheme(theme);
    }
    return this;
  }

  /**
   * Sets only the compress format; setEncodeQuality sets the quality separately.
   */
  public ImageRequestBuilder<TranscodeType> setEncodeFormat(
      final Bitmap.CompressFormat format) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withEncodeFormat(format);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withEncodeFormat(format);
    }
    return this;
  }

  public ImageRequestBuilder<TranscodeType> setPlaceholderDrawable(
      final Drawable drawable) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withPlaceholder(drawable);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withPlaceholder(drawable);
    }
    return this;
  }

  /**
   * Calls super.load directly because the load(Uri) override at the end forwards here, and calling
   * this.load would loop back into it.
   */
  public ImageRequestBuilder<TranscodeType> loadUri(final Uri uri) {

    return (ImageRequestBuilder<TranscodeType>) super.load(uri);
  }

  /**
   * Request priority through withPriority.
   */
  public ImageRequestBuilder<TranscodeType> setPriority(
      final Priority priority) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withPriority(priority);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withPriority(priority);
    }
    return this;
  }

  /**
   * The thumbnail(RequestBuilder) override forwards here; this method calls super.thumbnail, which
   * keeps the pair from recursing.
   */
  public ImageRequestBuilder<TranscodeType> setThumbnailBuilder(
      final RequestBuilder<TranscodeType> builder) {

    return (ImageRequestBuilder<TranscodeType>) super.thumbnail(builder);
  }

  /**
   * Typed form of transition; the options may target any supertype of TranscodeType, so one
   * transition can serve several result types.
   */
  public ImageRequestBuilder<TranscodeType> setTransitionOptions(
      final TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (ImageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * The options method for the decode format is named withFormat.
   */
  public ImageRequestBuilder<TranscodeType> setDecodeFormat(
      final DecodeFormat decodeFormat) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withFormat(decodeFormat);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withFormat(decodeFormat);
    }
    return this;
  }

  /**
   * Key form of the signature, sent to withSignature.
   */
  public ImageRequestBuilder<TranscodeType> setSignatureKey(
      final Key signature) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withSignature(signature);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withSignature(
          signature);
    }
    return this;
  }

  /**
   * Generic in T, so the compiler checks that value fits option; the value, null included, is
   * passed to withSet unchanged.
   */
  public <T> ImageRequestBuilder<TranscodeType> setOptionValue(
      final Option<T> option, final T value) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withSet(option, value);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withSet(option, value);
    }
    return this;
  }

  /**
   * A single Bitmap transformation through withTransform; setBitmapTransformations takes an array,
   * and setOptionalTransformation is the optional form.
   */
  public ImageRequestBuilder<TranscodeType> setBitmapTransformation(
      final Transformation<Bitmap> transformation) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withTransform(transformation);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withTransform(transformation);
    }
    return this;
  }

  /**
   * Disk cache strategy through withDiskCacheStrategy.
   */
  public ImageRequestBuilder<TranscodeType> setDiskCacheStrategy(
          final DiskCacheStrategy strategy) {
      if (getMutableOptions() instanceof ImageRequestOptions) {
          requestOptions = ((ImageRequestOptions) getMutableOptions()).withDiskCacheStrategy(strategy);
      } else {
          requestOptions =
                  new ImageRequestOptions().applyOptions(requestOptions).withDiskCacheStrategy(strategy);
      }
      return this;
  }

  /**
   * Downsample strategy through withDownsample.
   */
  public ImageRequestBuilder<TranscodeType> setDownsampleStrategy(
      final DownsampleStrategy strategy) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withDownsample(strategy);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withDownsample(strategy);
    }
    return this;
  }

  /**
   * The listener override forwards here, and this calls super.listener so that the two do not call
   * each other endlessly.
   */
  public ImageRequestBuilder<TranscodeType> setRequestListener(
      final RequestListener<TranscodeType> targetListener) {
      return (ImageRequestBuilder<TranscodeType>) super.listener(targetListener);
    }

  /**
   * The apply override forwards here, and this calls super.apply directly so that the pair does
   * not recurse.
   */
  public ImageRequestBuilder<TranscodeType> applyRequestOptions(
      final RequestOptions requestOptions) {
      return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  /**
   * File model; the load(File) override forwards here.
   */
  public ImageRequestBuilder<TranscodeType> loadFile(
      final File file) {
      return (ImageRequestBuilder<TranscodeType>) super.load(file);
  }

  /**
   * Class<?> is unbounded, so any class is accepted here and handed to withDecode.
   */
  public ImageRequestBuilder<TranscodeType> setResourceClass(final Class<?> decodeClass) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withDecode(decodeClass);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withDecode(decodeClass);
    }
    return this;
  }

  /**
   * Passes the class and transformation pair to withOptionalTransform;
   * setOptionalClassTransformation further down passes the same kind of pair to withTransformFor.
   */
  public <T> ImageRequestBuilder<TranscodeType> setTransformationForClass(
      final Class<T> resourceClass, final Transformation<T> transformation) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withOptionalTransform(resourceClass,
          transformation);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions)
          .withOptionalTransform(resourceClass, transformation);
    }
    return this;
  }

    /**
     * Like every load* method, this calls super.load and not load, so the matching override can
     * forward here without looping.
     */
    public ImageRequestBuilder<TranscodeType> loadInteger(Integer resourceId) {
    return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
  }

    /**
     * Catch-all model; the load(Object) override forwards here.
     */
    public ImageRequestBuilder<TranscodeType> loadObject(Object model) {
    return (ImageRequestBuilder<TranscodeType>) super.load(model);
  }

    /**
     * String model; the load(String) override forwards here.
     */
    public ImageRequestBuilder<TranscodeType> loadString(String string) {
    return (ImageRequestBuilder<TranscodeType>) super.load(string);
  }

    /**
     * URL model; the load(URL) override forwards here.
     */
    public ImageRequestBuilder<TranscodeType> loadUrl(URL url) {
    return (ImageRequestBuilder<TranscodeType>) super.load(url);
  }

  /**
   * The boolean goes to withUnlimitedSourceGeneratorsPool as given.
   */
  public ImageRequestBuilder<TranscodeType> setUseUnlimitedSourceGeneratorsPool(final boolean flag) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withUnlimitedSourceGeneratorsPool(flag);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions)
              .withUnlimitedSourceGeneratorsPool(flag);
    }
    return this;
  }

  /**
   * Byte-array model; the array is passed to super.load as is.
   */
  public ImageRequestBuilder<TranscodeType> loadBytes(byte[] model) {
    return (ImageRequestBuilder<TranscodeType>) super.load(model);
  }

  /**
   * The whole array is handed to withTransforms in one call.
   */
  public ImageRequestBuilder<TranscodeType> setBitmapTransformations(
      final Transformation<Bitmap>[] transformations) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withTransforms(transformations);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withTransforms(transformations);
    }
    return this;
  }

  /**
   * Base-class apply calls land in applyRequestOptions, which holds the real super.apply call.
   */
  @Override public RequestBuilder apply(RequestOptions requestOptions) {
    return applyRequestOptions(requestOptions);
  }

  /**
   * Takes no argument; each call sends withDisallowHardwareConfig to the options.
   */
  public ImageRequestBuilder<TranscodeType> setDisallowHardwareConfig() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withDisallowHardwareConfig();
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withDisallowHardwareConfig();
    }
    return this;
  }

    /**
     * Calls super.thumbnail(float) for a thumbnail at this multiplier, unlike setSizeMultiplier,
     * which only changes an option; the thumbnail(float) override forwards here.
     */
    public ImageRequestBuilder<TranscodeType> setThumbnailMultiplier(
      float sizeMultiplier) {
    return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  /**
   * Resource-id form of the fallback; setFallbackDrawable is the Drawable form.
   */
  public ImageRequestBuilder<TranscodeType> setFallbackResourceId(
      final int resourceId) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withFallbackRes(resourceId);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withFallbackRes(resourceId);
    }
    return this;
  }

  /**
   * Drawable form of the fallback, sent to withFallback.
   */
  public ImageRequestBuilder<TranscodeType> setFallbackDrawable(
      final Drawable drawable) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withFallback(drawable);
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withFallback(drawable);
    }
    return this;
  }

  /**
   * Optional form of setBitmapTransformation, sent to withOptionalTransformOf.
   */
  public ImageRequestBuilder<TranscodeType> setOptionalTransformation(
      final Transformation<Bitmap> transformation) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions =
          ((ImageRequestOptions) getMutableOptions()).withOptionalTransformOf(transformation);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions)
          .withOptionalTransformOf(transformation);
    }
    return this;
  }

  /**
   * Sends the class and transformation pair to withTransformFor, the counterpart to
   * setTransformationForClass.
   */
  public <T> ImageRequestBuilder<TranscodeType> setOptionalClassTransformation(
      final Class<T> resourceClass, final Transformation<T> transformation) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions =
          ((ImageRequestOptions) getMutableOptions()).withTransformFor(resourceClass, transformation);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions)
          .withTransformFor(resourceClass, transformation);
    }
    return this;
  }

  /**
   * The flag goes to withOnlyRetrieveFromCache unchanged.
   */
  public ImageRequestBuilder<TranscodeType> setOnlyRetrieveFromCache(
      final boolean onlyRetrieveFromCache) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions =
          ((ImageRequestOptions) getMutableOptions()).withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions)
          .withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }
    return this;
  }

  /**
   * Optional form of setCenterCrop; the same optional and plain pairs follow for fit-center,
   * center-inside and circle-crop.
   */
  public ImageRequestBuilder<TranscodeType> setOptionalCenterCrop() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withOptionalCenterCrop();
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withOptionalCenterCrop();
    }
    return this;
  }

  /**
   * Resource-id form of the error image; setErrorDrawable is the Drawable form.
   */
  public ImageRequestBuilder<TranscodeType> setErrorResourceId(
      final int resourceId) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withErrorRes(resourceId);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withErrorRes(resourceId);
    }
    return this;
  }

  /**
   * Drawable form of the error image, sent to withError.
   */
  public ImageRequestBuilder<TranscodeType> setErrorDrawable(final Drawable drawable) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withError(drawable);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withError(drawable);
    }
    return this;
  }

  /**
   * The flag goes to withSkipMemoryCache unchanged.
   */
  public ImageRequestBuilder<TranscodeType> setSkipMemoryCache(
      final boolean skipMemoryCache) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions =
          ((ImageRequestOptions) getMutableOptions()).withSkipMemoryCache(skipMemoryCache);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions)
          .withSkipMemoryCache(skipMemoryCache);
    }
    return this;
  }

  /**
   * Plain center-crop through withCenterCrop.
   */
  public ImageRequestBuilder<TranscodeType> setCenterCrop() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withCenterCrop();
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withCenterCrop();
    }
    return this;
  }

  /**
   * One size for both sides, sent to withOverrideSize; compare the two-argument overload above.
   */
  public ImageRequestBuilder<TranscodeType> setOverrideSize(final int size) {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withOverrideSize(size);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withOverrideSize(size);
    }
    return this;
  }

  /**
   * Optional counterpart of setFitCenter.
   */
  public ImageRequestBuilder<TranscodeType> setOptionalFitCenter() {
      if (getMutableOptions() instanceof ImageRequestOptions) {
          requestOptions = ((ImageRequestOptions) getMutableOptions()).withOptionalFitCenter();
      } else {
          requestOptions =
                  new ImageRequestOptions().applyOptions(requestOptions).withOptionalFitCenter();
      }
      return this;
  }

  /**
   * The quality goes to withEncodeQuality with no range check here; it pairs with setEncodeFormat.
   */
  public ImageRequestBuilder<TranscodeType> setEncodeQuality(final int quality) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withEncodeQuality(quality);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withEncodeQuality(quality);
    }
    return this;
  }

  /**
   * Plain fit-center through withFitCenter.
   */
  public ImageRequestBuilder<TranscodeType> setFitCenter() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withFitCenter();
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withFitCenter();
    }
    return this;
  }

  /**
   * The int goes to withTimeout unchecked, so zero or negative values are not rejected here.
   */
  public ImageRequestBuilder<TranscodeType> setTimeoutMs(final int timeoutMs) {

    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withTimeout(timeoutMs);
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withTimeout(timeoutMs);
    }
    return this;
  }

  /**
   * Optional counterpart of setCenterInside.
   */
  public ImageRequestBuilder<TranscodeType> setOptionalCenterInside() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withOptionalCenterInside();
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withOptionalCenterInside();
    }
    return this;
  }

  /**
   * Plain center-inside through withCenterInside.
   */
  public ImageRequestBuilder<TranscodeType> setCenterInside() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withCenterInside();
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withCenterInside();
    }
    return this;
  }

  /**
   * Optional counterpart of setCircleCrop.
   */
  public ImageRequestBuilder<TranscodeType> setOptionalCircleCrop() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withOptionalCircleCrop();
    } else {
      requestOptions =
          new ImageRequestOptions().applyOptions(requestOptions).withOptionalCircleCrop();
    }
    return this;
  }

    /**
     * Inherited hook for the download-only path; pointing it at createDownloadOnlyRequest makes
     * that path yield an ImageRequestBuilder of File.
     */
    @Override protected RequestBuilder getDownloadOnlyRequest() {
        return createDownloadOnlyRequest();
    }

  /**
   * Plain circle-crop through withCircleCrop.
   */
  public ImageRequestBuilder<TranscodeType> setCircleCrop() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withCircleCrop();
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withCircleCrop();
    }
    return this;
  }

  /**
   * Sends withDontTransform; it takes no argument.
   */
  public ImageRequestBuilder<TranscodeType> setDontTransform() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withDontTransform();
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withDontTransform();
    }

    return this;
  }

  /**
   * Sends withDontAnimate; it takes no argument.
   */
  public ImageRequestBuilder<TranscodeType> setDontAnimate() {
    if (getMutableOptions() instanceof ImageRequestOptions) {
      requestOptions = ((ImageRequestOptions) getMutableOptions()).withDontAnimate();
    } else {
      requestOptions = new ImageRequestOptions().applyOptions(requestOptions).withDontAnimate();
    }
    return this;
  }

  /**
   * From here on, the raw-typed overrides route each base-class entry point to its typed method,
   * so callers holding a plain RequestBuilder still reach this class's versions.
   */
  @Override public RequestBuilder listener(RequestListener requestListener) {

    return setRequestListener(requestListener);
  }

  /**
   * Forwards to loadUri, which makes the real super.load call.
   */
  @Override public RequestBuilder load(Uri uri) {
    return loadUri(uri);
  }

  /**
   * Forwards to loadInteger.
   */
  @Override public RequestBuilder load(Integer resourceId) {
    return loadInteger(resourceId);
  }

  /**
   * Forwards to loadObject.
   */
  @Override public RequestBuilder load(Object object) {
    return loadObject(object);
  }

  /**
   * Forwards to loadString.
   */
  @Override public RequestBuilder load(String string) {
    return loadString(string);
  }

  /**
   * Forwards to loadUrl.
   */
  @Override public RequestBuilder load(URL url) {
    return loadUrl(url);
  }

  /**
   * Forwards to loadBytes.
   */
  @Override public RequestBuilder load(byte[] model) {
    return loadBytes(model);
  }

  /**
   * Only narrows the return type; the cast holds because the inherited clone copies this object,
   * so the copy keeps its runtime class.
   */
  @Override public ImageRequestBuilder<TranscodeType> clone() {

    return (ImageRequestBuilder<TranscodeType>) super.clone();
  }

  /**
   * Forwards to loadFile.
   */
  @Override public RequestBuilder load(File model) {
    return loadFile(model);
  }

  /**
   * Forwards to setThumbnailMultiplier, which makes the real super.thumbnail call.
   */
  @Override public RequestBuilder thumbnail(float sizeMultiplier) {
    return setThumbnailMultiplier(sizeMultiplier);
  }

  /**
   * Forwards to setThumbnailBuilder.
   */
  @Override public RequestBuilder thumbnail(RequestBuilder thumbnailRequest) {

    return setThumbnailBuilder(thumbnailRequest);
  }

  /**
   * Forwards to setTransitionOptions, which makes the real super.transition call.
   */
  @Override public RequestBuilder transition(TransitionOptions transitionOptions) {
    return setTransitionOptions(transitionOptions);
  }
}
