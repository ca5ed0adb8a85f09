package com.bravalia.foodpanda.android.uiUtils.image.glide;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Request listener for SVG loads: a {@link PictureDrawable} can't be drawn on a hardware
 * accelerated canvas, so the target view is switched to a software layer once the picture
 * is ready and back to the default layer type when the load fails.
 */
public class ImageTransformation implements RequestListener<PictureDrawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target,
            boolean isFirstResource) {
        ImageView view = getImageView(target);
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target,
            DataSource dataSource, boolean isFirstResource) {
        ImageView view = getImageView(target);
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return false;
    }

    private static ImageView getImageView(Target<PictureDrawable> target) {
        if (target instanceof ImageViewTarget) {
            return ((ImageViewTarget<?>) target).getView();
        }
        return null;
    }
}
