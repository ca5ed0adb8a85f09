/*
 * Extends Glide's RequestBuilder so that chaining methods keep returning GlideRequestBuilder, and
 * adds shortcuts that each wrap one RequestOptions setting and pass it to apply. The overridden
 * methods only narrow the return type by casting the superclass result. That keeps a chain such as
 * load, then placeholder, then centerCrop typed, so the shortcuts stay reachable after any step.
 * Each shortcut merges into the options already on the request, so later calls add to earlier ones
 * or replace those of the same kind.
 */
package com.bravalia.foodpanda.android.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide RequestBuilder (what Glide's annotation processor would generate as GlideRequest):
 * the request options can be set on the request itself.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * The constructor is package-private, so builders are created by GlideRequestManager.as and
     * each belongs to the manager that tracks its requests.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // Example: placeholder(R.drawable.a).error(R.drawable.b) applies two separate options
        // objects, and both end up set on the request.
        return apply(RequestOptions.placeholderOf(resourceId));
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return apply(RequestOptions.placeholderOf(drawable));
    }

    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        return apply(RequestOptions.errorOf(resourceId));
    }

    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        return apply(RequestOptions.errorOf(drawable));
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return apply(RequestOptions.diskCacheStrategyOf(strategy));
    }

    public GlideRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return apply(RequestOptions.formatOf(format));
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return apply(RequestOptions.priorityOf(priority));
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return apply(RequestOptions.centerCropTransform());
    }

    @SafeVarargs
    public final GlideRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        return apply(new RequestOptions().transforms(transformations));
    }
}
