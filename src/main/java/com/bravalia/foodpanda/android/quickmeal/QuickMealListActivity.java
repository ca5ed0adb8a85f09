/*
 * Shows the quick meals of one explore collection in a two-column grid, with a veg-only switch and
 * a detail screen on tap. onCreate resolves the collection from the intent, either as a parcel or
 * by title, and builds the adapter from the shared FoodpandaApplication.exploreListing. It closes
 * the screen if either the collection or the listing is missing. The vendor list comes from the
 * collection unless the intent carries an mvp dish list. The Filter from getFilter and the switch
 * listener both read that same source, so the switch toggles between its vegetarian subset and the
 * whole list. Scroll listeners fade and raise the toolbar and report positions, while analytics
 * calls record load, clicks, filter use and load time.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.quickmeal.utils.SpacingItemDecoration;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuickMealListActivity extends FoodpandaActivity
		implements Filterable, QuickMealListAdapter.OnVendorClickListener
{
	
	/**
	 * Created only when onCreate finds a collection and a listing; otherwise it stays null, which
	 * the span lookup and publishResults check.
	 */
	private QuickMealListAdapter adapter;
	@BindView(R.id.imgQmBackground)
	AppCompatImageView imgQmBackground;
	@BindView(R.id.layoutQmList)
	ConstraintLayout layoutQmList;
	@BindView(R.id.recycQuickMealList)
	RecyclerView mRecyclerView;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.viewToolbarBg)
	View viewToolbarBg;
	@BindView(R.id.groupTitlebar)
	Group titleBarGroup;
	@BindView(R.id.txtVegOnly)
	TextView txtVegOnly;
	@BindView(R.id.switchVegOnly)
	SwitchCompat switchCompatVegOnly;
	
	/**
	 * Supplies the unfiltered list restored when the veg switch is turned off, and the title
	 * passed to detail screens. It is null until onCreate resolves it.
	 */
	private ExploreCollection collection;
	/**
	 * When true, the collection arrived as a parcel and is forwarded the same way to the detail
	 * screen.
	 */
	boolean openedFromBanner = false;
	int collectionRank;
	/**
	 * Set in onCreate and zeroed after the first onResume report, so load time is tracked once per
	 * creation.
	 */
	private long startTimeMillis;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_meal_list);
		// Taken before binding and setup so the reported load time covers them.
		startTimeMillis = System.currentTimeMillis();
		// bind must follow setContentView, and setupToolbar below needs the bound toolbar.
		ButterKnife.bind(this);
		setupToolbar();
		GlideRequestManager glideRequestManager = GlideHelper.getRequestManager(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			String title = bundle.getString("title");
			collectionRank = bundle.getInt("collection_rank");
			openedFromBanner = bundle.getBoolean("via_banner_or_closed_collection_click");
			// A banner or closed-collection click passes the collection itself; otherwise it is
			// looked up by the title extra. If neither path yields one, or there are no extras at
			// all, the else branch below closes the screen.
			if (openedFromBanner)
			{
				collection = bundle.getParcelable("collection");
			}
			else
			{
				collection = CommonUtils.findExploreCollectionByName(title);
			}
		}
		// exploreListing is required as well, because the adapter and onVendorClick both read from
		// it.
		if (collection != null && FoodpandaApplication.exploreListing != null)
		{
			FabricLogger.logCollectionView(collectionRank, collection);
			mRecyclerView = findViewById(R.id.recycQuickMealList);
			mRecyclerView.setHasFixedSize(true);
			adapter = new QuickMealListAdapter(FoodpandaApplication.exploreListing, collection,
					glideRequestManager, new WeakReference<>(this), this, collectionRank);
			// Half of spacing_grid goes to the decoration; for example, a 16px dimension gives the
			// decoration 8px.
			final int gridSpacing = getResources().getDimensionPixelSize(
					R.dimen.spacing_grid)
					/ 2;
			mRecyclerView.addItemDecoration(new SpacingItemDecoration(gridSpacing));
			// Two columns: items of view type 1 take one column each, so two of them share a row,
			// while any other type spans both.
			final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
				public int getSpanSize(int position)
				{
					// view type 1 takes one column, every other type spans the full row
					return adapter != null ? adapter.getItemViewType(position)
							!= 1 ? 2 : 1 : -1;
				}
			});
			mRecyclerView.setLayoutManager(gridLayoutManager);
			mRecyclerView.setAdapter(adapter);
			// When this flag is set, the parcelled mvp dish list replaces the adapter's vendors.
			// The same extra is read again by the filter and by the switch-off path.
			if (getIntent().getBooleanExtra("is_mvp_dish_collection", false))
			{
				ArrayList<QuickMealVendor> mvpDishes = getIntent().getParcelableArrayListExtra(
						"mvp_dish_collection");
				adapter.setVendors(mvpDishes);
			}
			trackCollectionLoaded();
			trackScroll();
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
			{
				// Sums dy since creation, so it follows the absolute scroll offset only as long as
				// every scroll event reaches this listener.
				int totalScrollY = 0;
				
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
					super.onScrolled(recyclerView, dx, dy);
					totalScrollY += dy;
					// At 300px of scroll, d is 0.5 and elevation is 10. Elevation stops at 20 from
					// 600px on. The toolbar background alpha grows five times faster, reaching 1
					// at 120px.
					float d = totalScrollY / 600f;
					d = clamp(d, 0f, 1f);
					float elevation = d * 20f;
					viewToolbarBg.setAlpha(d * 5.0f);
					setToolbarElevation(elevation);
				}
			});
			// Checking runs the veg filter, whose constraint is ignored. Unchecking restores the
			// full list from the same source the filter reads; in the mvp case it also hides the
			// switch, so it cannot be turned on again.
			switchCompatVegOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						getFilter().filter(null);
						trackVegFilterClick();
					}
					else
					{
						if (getIntent().getBooleanExtra("is_mvp_dish_collection", false))
						{
							switchCompatVegOnly.setVisibility(View.GONE);
							adapter.setVendors(getIntent().getParcelableArrayListExtra(
									"mvp_dish_collection"));
						}
						else
						{
							adapter.setVendors(collection.vendors);
						}
					}
				}
			});
			AnalyticsTracker2.trackScreen("QM List Screen", "qm_list");
		}
		else
		{
			// no collection to show: close the screen and show a toast
			FoodpandaApplication.showToast(R.string.something_went_wrong_refresh);
			this.finish();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The transition is overridden right after the activity starts finishing, so these exit
		// animations replace the default ones.
		super.onBackPressed();
		overridePendingTransition(R.anim.hold_anim, R.anim.exit_topz_anim);
	}
	
	private void trackScroll()
	{
		// Adds a second scroll listener beside the toolbar one. Each time scrolling stops, it
		// reports the last visible position, skipping -1.
		if (mRecyclerView != null)
		{
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState)
				{
					super.onScrollStateChanged(recyclerView, newState);
					if (newState == RecyclerView.SCROLL_STATE_IDLE)
					{
						int position = CommonUtils.lastVisibleItem(mRecyclerView);
						if (position != -1)
						{
							AnalyticsTracker.trackQmBannerLabel("QM-List", "qm-list.scroll",
									String.valueOf(position));
						}
					}
				}
			});
		}
	}
	
	private void trackVegFilterClick()
	{
		AnalyticsTracker.trackQmBanner("QM-List", "qm-list.vegfilterclicked");
	}
	
	private void trackCollectionLoaded()
	{
		// The label is the vendor count, then "|", then the count from countOpenQuickMeals; for
		// example, 12 vendors with 9 counted gives "12|9". Nothing is sent when the list is null.
		StringBuilder stringBuilder = new StringBuilder();
		if (collection != null && collection.vendors != null)
		{
			stringBuilder.append(collection.vendors.size()).append("|").append(
					CommonUtils.countOpenQuickMeals(collection.vendors));
			AnalyticsTracker.trackQmBannerLabel("QM-List", "qm-list.loaded",
					stringBuilder.toString());
		}
	}
	
	private void trackVendorClick(QuickMealVendor model)
	{
		if (model != null)
		{
			AnalyticsTracker.trackQmListClick("QM-List", "qm-list.clicked", String.valueOf(model.id),
					String.valueOf(model.product.productId));
		}
	}
	
	@Override
	public void onVendorClick(View view, QuickMealVendor model, int position)
	{
		Intent intent;
		// isShowCategoryView on the shared listing chooses QuickMealDetailActivityV3 over
		// QuickMealDetailActivity; both receive the same extras.
		if (FoodpandaApplication.exploreListing.isShowCategoryView())
		{
			intent = new Intent(this, QuickMealDetailActivityV3.class);
		}
		else
		{
			intent = new Intent(this, QuickMealDetailActivity.class);
		}
		intent.putExtra("qmProduct", model);
		intent.putExtra("title", collection.title);
		// Mirrors how onCreate received the collection, so the detail screen can resolve it the
		// same way.
		if (openedFromBanner)
		{
			intent.putExtra("via_banner_or_closed_collection_click", true);
			intent.putExtra("collection", collection);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
		trackVendorClick(model);
		// model.id keys the listing's vendors map to find the vendor whose id goes to promo
		// tracking.
		Vendor vendor = FoodpandaApplication.exploreListing.vendors.get(model.id);
		CommonUtils.trackQuickMealPromoClick(model, position, collection.title, vendor.id);
		FabricLogger.logCollectionItemClick(collection, collectionRank, position, "list_page",
				FabricLogger.formatId(model.id));
	}
	
	private void setupToolbar()
	{
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}
	
	private void setToolbarElevation(float elevation)
	{
		ViewCompat.setElevation(toolbar, elevation);
		ViewCompat.setElevation(viewToolbarBg, elevation);
		ViewCompat.setElevation(switchCompatVegOnly, elevation);
		ViewCompat.setElevation(txtVegOnly, elevation);
	}
	
	/**
	 * Math.max raises val to at least min, then Math.min lowers it to at most max. For example,
	 * clamp(1.4f, 0f, 1f) gives 1f and clamp(-0.2f, 0f, 1f) gives 0f.
	 */
	public static float clamp(float val, float min, float max)
	{
		return Math.min(max, Math.max(min, val));
	}
	
	@Override
	public Filter getFilter()
	{
		// Returns a new Filter on each call. android.widget.Filter runs performFiltering on a
		// worker thread and publishResults on the UI thread.
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence charSequence)
			{
				// Keeps only vegetarian products, in source order, taken from the mvp extra or
				// else from the collection's vendors; the constraint is never read.
				ArrayList<QuickMealVendor> filteredPlaces = new ArrayList<>(1);
				List<QuickMealVendor> tempPlaces = new ArrayList<>();
				if (getIntent().getBooleanExtra("is_mvp_dish_collection", false))
				{
					tempPlaces = getIntent().getParcelableArrayListExtra("mvp_dish_collection");
				}
				else
				{
					tempPlaces = collection.vendors;
				}
				for (QuickMealVendor p : tempPlaces)
				{
					if (p.product.isVegetarian())
					{
						filteredPlaces.add(p);
					}
				}
				FilterResults results = new FilterResults();
				results.values = filteredPlaces;
				return results;
			}
			
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				if (adapter != null)
				{
					// An empty result leaves the current list on screen and only shows the toast.
					if (results != null && results.values != null &&
							((List<QuickMealVendor>) results.values).size() > 0)
					{
						adapter.setVendors((ArrayList<QuickMealVendor>) results.values);
					}
					else
						showVegUnavailableToast();
				}
			}
		};
	}
	
	private void showVegUnavailableToast()
	{
		Toast toast = Toast.makeText(this, "Veg dishes are currently not available!",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Zero means the load time was already reported, so later resumes send nothing.
		if (startTimeMillis != 0)
		{
			AnalyticsTracker.trackContentLoaded(
					System.currentTimeMillis() - startTimeMillis, "QM List Screen", "qm_list");
			startTimeMillis = 0;
		}
	}
}
