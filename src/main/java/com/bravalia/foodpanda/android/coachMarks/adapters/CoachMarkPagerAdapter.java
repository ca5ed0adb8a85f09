/*
 * Supplies the coach mark pager with one fragment per highlighted rectangle, pairing each
 * rectangle with the message id at the same index. updateData swaps both lists and increments a
 * version counter so that every page is rebuilt.
 */
package com.bravalia.foodpanda.android.coachMarks.adapters;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.coachMarks.fragments.CoachMarkFragment;
import com.bravalia.foodpanda.android.coachMarks.fragments.VlpCoachMarkFragment;

import java.util.ArrayList;

public class CoachMarkPagerAdapter extends FragmentPagerAdapter {

  private ArrayList<Rect> rectangles;
  private ArrayList<Integer> messages;
  private int dataVersion;

  public CoachMarkPagerAdapter(FragmentManager fragmentManager, ArrayList<Rect> rectangles,
    ArrayList<Integer> messages) {
    super(fragmentManager);
    this.rectangles = rectangles;
    this.messages = messages;
  }

  public void updateData(ArrayList<Rect> rectangles, ArrayList<Integer> messages) {
    this.rectangles = rectangles;
    this.messages = messages;
    dataVersion++;
    notifyDataSetChanged();
  }

  @Override
  public long getItemId(int position) {
    // Putting the version in the high 32 bits gives new ids after each update, so
    // FragmentPagerAdapter does not reuse fragments cached under the old ids; version 1, position
    // 2 gives 4294967298.
    return ((long) dataVersion << 32) + position;
  }

  @Override
  public int getItemPosition(Object object) {
    // Reports every existing page as gone, so notifyDataSetChanged recreates all of them.
    return POSITION_NONE;
  }

  @Override
  public Fragment getItem(int position) {
    // The "all restaurants" coach mark uses its own layout
    return messages.get(position) == R.string.all_restaurants_here ?
      VlpCoachMarkFragment.newInstance(rectangles.get(position)) :
      CoachMarkFragment.newInstance(rectangles.get(position), messages.get(position));
  }

  @Override
  public int getCount() {
    return rectangles != null ? rectangles.size() : 0;
  }
}
