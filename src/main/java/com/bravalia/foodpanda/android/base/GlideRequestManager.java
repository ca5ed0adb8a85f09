/*
 * A RequestManager whose request builders are GlideRequestBuilders: as creates them, and
 * asDrawable and load only cast what the superclass returns. Those casts hold because the
 * superclass builds those requests through as.
 */
package com.bravalia.foodpanda.android.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's Glide RequestManager (what Glide's annotation processor would generate as GlideRequests):
 * its requests are GlideRequestBuilders, which offer the request options directly.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every typed request, drawable ones included, is created here, so this override is what makes
     * the casts in this class and in GlideRequestBuilder succeed.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }
}
