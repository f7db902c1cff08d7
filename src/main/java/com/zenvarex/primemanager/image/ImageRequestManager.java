/*
 * Extends Glide's request manager so that the builders it hands out are ImageRequestBuilder
 * objects and the options it stores are wrapped in ImageRequestOptions. The base factories as,
 * asBitmap, asDrawable, asFile, asGif, download, downloadOnly and load(Object) are overridden to
 * forward to typed methods. The as() override builds the builder through createRequest, and the
 * other typed methods call the super versions and cast the result.
 */
package com.zenvarex.primemanager.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageRequestManager extends RequestManager {

  public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
    super(glide, lifecycle, treeNode);
  }

  public ImageRequestBuilder<Bitmap> asBitmapRequest() {
    return (ImageRequestBuilder<Bitmap>) super.asBitmap();
  }

  public <ResourceType> ImageRequestBuilder<ResourceType> createRequest(
      Class<ResourceType> resourceClass) {
    // This is where a new ImageRequestBuilder is made, passing this manager and its Glide to it.
    return new ImageRequestBuilder<>(this.glide, this, resourceClass);
  }

  public ImageRequestBuilder<Drawable> loadDrawable(Object model) {
    return ((ImageRequestBuilder<Drawable>) super.load(model));
  }

  /**
   * The casts in the typed as*, download and load methods rely on the inherited factories creating
   * their builders through this override.
   */
  @Override public <ResourceType> RequestBuilder as(Class<ResourceType> resourceClass) {
    return createRequest(resourceClass);
  }

  @Override public RequestBuilder asBitmap() {
    return asBitmapRequest();
  }

  @Override public RequestBuilder asDrawable() {
    return asDrawableRequest();
  }

  @Override public RequestBuilder asFile() {
    return asFileRequest();
  }

  @Override public RequestBuilder asGif() {
    return asGifRequest();
  }

  public ImageRequestBuilder<GifDrawable> asGifRequest() {
    return (ImageRequestBuilder<GifDrawable>) super.asGif();
  }

  public ImageRequestBuilder<File> downloadRequest(Object model) {
    return (ImageRequestBuilder<File>) super.download(model);
  }

  public ImageRequestBuilder<Drawable> asDrawableRequest() {
    return (ImageRequestBuilder<Drawable>) super.asDrawable();
  }

    public ImageRequestBuilder<File> asDownloadOnlyFileRequest() {
    return (ImageRequestBuilder<File>) super.downloadOnly();
  }

  @Override public RequestBuilder download(Object model) {
    return downloadRequest(model);
  }

  @Override public RequestBuilder downloadOnly() {
    return asDownloadOnlyFileRequest();
  }

  public ImageRequestBuilder<File> asFileRequest() {
    return (ImageRequestBuilder<File>) super.asFile();
  }

  @Override public RequestBuilder load(Object model) {
    return loadDrawable(model);
  }

  /**
   * Options that are not yet an ImageRequestOptions are wrapped in a new one through applyOptions
   * before being stored, so builders from this manager can usually take their setters' direct
   * branch.
   */
  @Override protected void setRequestOptions(@NonNull RequestOptions toSet) {
    if (toSet instanceof ImageRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new ImageRequestOptions().applyOptions(toSet));
    }
  }
}
