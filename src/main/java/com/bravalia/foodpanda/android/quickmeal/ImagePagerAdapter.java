/*
 * Supplies image pages to a ViewPager. There is one page per URL when paging is enabled and the
 * list is non-empty, and a single page otherwise. Each page is inflated on demand and filled
 * either by Glide from its URL or with the dish placeholder when image loading is off or there are
 * no URLs. The page is then added to the pager, and destroyItem removes it again.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravalia.foodpanda.android.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

  private boolean pagingEnabled;

  private boolean loadImages;

  private Context context;

  /**
   * Set through setImageUrls, which does not notify the pager, so the list is expected before the
   * pager asks for pages.
   */
  private ArrayList<String> imageUrls;

  public ImagePagerAdapter(Context context, boolean loadImage, boolean isPagingEnabled) {
    this.context = context;
    this.loadImages = loadImage;
    this.pagingEnabled = isPagingEnabled;
  }

  @Override
  public int getCount() {
    // For example, three URLs with paging off give one page showing only the first URL, and no
    // URLs give one placeholder page.
    return (imageUrls != null && imageUrls.size() > 0) && pagingEnabled ? imageUrls.size() : 1;
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    // The key object for a page is its view, because instantiateItem returns the view itself.
    return view == o;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    LayoutInflater layoutInflater;
    layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent because the view is added to the pager below.
    View view = layoutInflater.inflate(R.layout.layout_image_viewpager, null);
    ImageView imgFood = view.findViewById(R.id.imgFood);
    if (loadImages && imageUrls != null && imageUrls.size() > 0) {
      Uri uri = Uri.parse(imageUrls.get(position));
      imgFood.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      Glide.with(context).load(uri).into(imgFood);
    } else {
      imgFood.setImageResource(R.drawable.dish_placeholder);
    }
    ((ViewPager) container).addView(view, 0);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((View) object);
  }

  public void setImageUrls(ArrayList<String> imageUrls) {
    this.imageUrls = imageUrls;
  }
}
