/*
 * Drives the account screen's list, choosing its rows from login state and opening the matching
 * screen when a row is tapped. buildItems turns the login state and user flags into an ordered
 * list of Items ordinals; getItemViewType and getItemCount read that list. onCreateViewHolder
 * turns each ordinal into a header holder or a single text row with its own view id and this
 * adapter as click listener. onClick then dispatches on that id. The header is the only row bound
 * with data. Payments depend on setJuspayResponse having been called first, and the fragment and
 * user data references are dropped on detach.
 */
package com.bravalia.foodpanda.android.account.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsee.Appsee;
import com.crashlytics.android.Crashlytics;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.about.activities.AboutPageListActivity;
import com.bravalia.foodpanda.android.account.activities.ChangePasswordActivity;
import com.bravalia.foodpanda.android.account.activities.EditProfileActivity;
import com.bravalia.foodpanda.android.account.activities.FpWalletTransactionsActivity;
import com.bravalia.foodpanda.android.account.fragments.UserProfileFragment;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.JuspaySeamlessResponse;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.locator.activities.AddressListActivity;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.olaLogin.NewOlaLoginActivity;
import com.bravalia.foodpanda.android.olaLogin.OlaFpLoginActivity;
import com.bravalia.foodpanda.android.orders.activities.PastOrdersActivity;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.support.FoodpandaSupportActivity;
import com.bravalia.foodpanda.android.uiUtils.SimpleViewHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.util.AppState;

import in.juspay.godel.PaymentActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Sent as the "service" extra when the payment screen is opened.
     */
    private static final String HYPER = "in.hyper.manage";


    /**
     * Host fragment, used to reach the activity and to start screens for a result; set to null in
     * onDetachedFromRecyclerView.
     */
    private UserProfileFragment fragment;
    /**
     * Snapshot of the customer read in buildItems when logged in; null makes the header show the
     * login prompt and makes a header tap start a login flow.
     */
    private UserData userData;

    /**
     * One Items ordinal per adapter position, in display order; its size is the item count.
     */
    private ArrayList<Integer> itemTypes = new ArrayList<>();

    /**
     * Last non-null response; a later null call only clears the flag and leaves this object in
     * place.
     */
    private JuspaySeamlessResponse juspayResponse;

    /**
     * Decides whether tapping Payments opens the payment screen or only shows a toast.
     */
    private boolean juspayAccountExists = false;

    // Row kinds; the ordinal of each is used as the view type.
    private enum Items {
        /**
         * The literal cases 0 to 10 in onCreateViewHolder match these ordinals, so reordering or
         * inserting constants changes which row each case builds.
         */
        USER_INFO,
        CHANGE_PASSWORD,
        ADDRESSES,
        PAYMENTS,
        ORDER_HISTORY,
        FP_WALLET,
        SUPPORT,
        PUSH_NOTIFICATION,
        ABOUT_FP,
        LOG_OUT,
        APP_VERSION
    }

    /**
     * Must run before a Payments tap can open the payment screen, since onClick reads the
     * merchant, customer and token from the stored response.
     */
    public void setJuspayResponse(JuspaySeamlessResponse juspayResponse) {

        if (juspayResponse != null) {
            juspayAccountExists = true;
            this.juspayResponse = juspayResponse;
        } else {
            juspayAccountExists = false;
        }
    }

    /**
     * Rows are built at once, so they reflect the login state at construction until buildItems is
     * called again.
     */
    public UserProfileAdapter(UserProfileFragment userProfileFragment) {
        fragment = userProfileFragment;
        buildItems();
    }

    /**
     * Example: logged in, SDK flag off, hasPassword true gives 11 rows, with Order History placed
     * before Addresses; logged out gives 4 rows: header, notifications, about and version.
     */
    public void buildItems() {
        boolean logged = FoodpandaApplication.getAnalyticsHelper().isLoggedIn();
        // Cleared first so that calling again replaces the list instead of appending duplicates.
        itemTypes.clear();
        if (logged) {
            // Loaded before the branch below reads isProfileEditable and hasPassword from it.
            loadUserData();
            itemTypes.add(Items.USER_INFO.ordinal());
            // With the SDK flag the change-password row depends on isProfileEditable; without it,
            // on hasPassword.
            if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
                if (userData.isProfileEditable) {
                    itemTypes.add(Items.CHANGE_PASSWORD.ordinal());
                }
            } else if (userData.hasPassword) {
                itemTypes.add(Items.CHANGE_PASSWORD.ordinal());
            }
            itemTypes.add(Items.ORDER_HISTORY.ordinal());
            itemTypes.add(Items.ADDRESSES.ordinal());
            itemTypes.add(Items.PAYMENTS.ordinal());
            itemTypes.add(Items.FP_WALLET.ordinal());
            itemTypes.add(Items.SUPPORT.ordinal());
            itemTypes.add(Items.PUSH_NOTIFICATION.ordinal());
            itemTypes.add(Items.ABOUT_FP.ordinal());
            itemTypes.add(Items.LOG_OUT.ordinal());
        } else {
            itemTypes.add(Items.USER_INFO.ordinal());
            itemTypes.add(Items.PUSH_NOTIFICATION.ordinal());
            itemTypes.add(Items.ABOUT_FP.ordinal());
        }
        // The version row ends the list in both branches.
        itemTypes.add(Items.APP_VERSION.ordinal());
    }

    public void loadUserData() {
        userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Drops the references when the list lets go of this adapter.
        fragment = null;
        userData = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // viewType is an Items ordinal taken from itemTypes, so each case builds one row kind.
        switch (viewType) {
            case 0:
                UserInfoViewHolder userInfoViewHolder = new UserInfoViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_user_info));
                // Only the inner layout gets the listener, and its id R.id.itemView is the case
                // onClick uses for the header.
                userInfoViewHolder.mUserInfo.setOnClickListener(this);
                // Hides the header, which shows name, email and phone, from the Appsee session
                // recording.
                Appsee.markViewAsSensitive(userInfoViewHolder.itemView);
                return userInfoViewHolder;
            case 1:
                SimpleViewHolder simpleViewHolder1 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_open_link));
                // The item_open_link root is cast to TextView, so that layout must have a TextView
                // as its root.
                TextView changePassword = (TextView) simpleViewHolder1.itemView;
                Context context1 = changePassword.getContext();
                // Rows 1 to 8 share one layout; the id set here is the only thing onClick uses to
                // tell them apart.
                changePassword.setId(R.id.changePassword);
                changePassword.setText(R.string.change_password);
                // Puts the arrow on the right; AppCompatResources loads the drawable through the
                // support library.
                changePassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context1, R.drawable.drawable_arrow_right),
                        null);
                simpleViewHolder1.itemView.setOnClickListener(this);
                return simpleViewHolder1;
            case 2:
                SimpleViewHolder simpleViewHolder2 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_open_link));
                TextView addresses = (TextView) simpleViewHolder2.itemView;
                Context context2 = addresses.getContext();
                addresses.setId(R.id.addresses);
                addresses.setText(R.string.manage_addresses);
                addresses.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context2, R.drawable.drawable_arrow_right),
                        null);
                simpleViewHolder2.itemView.setOnClickListener(this);
                return simpleViewHolder2;
            case 3:
                SimpleViewHolder simpleViewHolder3 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_open_link));
                TextView payments = (TextView) simpleViewHolder3.itemView;
                Context context3 = payments.getContext();
                payments.setId(R.id.payments);
                payments.setText(R.string.payments);
                payments.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context3, R.drawable.drawable_arrow_right),
                        null);
                simpleViewHolder3.itemView.setOnClickListener(this);
                return simpleViewHolder3;
            case 4:
                SimpleViewHolder simpleViewHolder4 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_open_link));
                TextView orderHistory = (TextView) simpleViewHolder4.itemView;
                Context context4 = orderHistory.getContext();
                orderHistory.setId(R.id.order_history);
                orderHistory.setText(R.string.order_history);
                orderHistory.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context4, R.drawable.drawable_arrow_right),
                        null);
                simpleViewHolder4.itemView.setOnClickListener(this);
                return simpleViewHolder4;
            case 5:
                SimpleViewHolder simpleViewHolder5 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_open_link));
                TextView fpWallet = (TextView) simpleViewHolder5.itemView;
                Context context5 = fpWallet.getContext();
                fpWallet.setId(R.id.fp_wallet);
                fpWallet.setText(R.string.fp_wallet);
                fpWallet.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context5, R.drawable.drawable_arrow_right),
                        null);
                simpleViewHolder5.itemView.setOnClickListener(this);
                return simpleViewHolder5;
            case 6:
                SimpleViewHolder simpleViewHolder6 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_open_link));
                TextView support = (TextView) simpleViewHolder6.itemView;
                Context context6 = support.getContext();
                support.setId(R.id.support);
                support.setText(R.string.get_support);
                support.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context6, R.drawable.drawable_arrow_right),
                        null);
                simpleViewHolder6.itemView.setOnClickListener(this);
                return simpleViewHolder6;
            case 7:
                SimpleViewHolder simpleViewHolder7 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_open_link));
                TextView pushNotification = (TextView) simpleViewHolder7.itemView;
                Context context7 = pushNotification.getContext();
                pushNotification.setId(R.id.push_notification);
                pushNotification.setText(R.string.push_notifications);
                pushNotification.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context7, R.drawable.drawable_arrow_right),
                        null);
                simpleViewHolder7.itemView.setOnClickListener(this);
                return simpleViewHolder7;
            case 8:
                SimpleViewHolder simpleViewHolder8 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_open_link));
                TextView aboutFoodpanda = (TextView) simpleViewHolder8.itemView;
                Context context8 = aboutFoodpanda.getContext();
                aboutFoodpanda.setId(R.id.about_fp);
                aboutFoodpanda.setText(R.string.about_foodpanda);
                aboutFoodpanda.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        AppCompatResources.getDrawable(context8, R.drawable.drawable_arrow_right),
                        null);
                simpleViewHolder8.itemView.setOnClickListener(this);
                return simpleViewHolder8;
            case 9:
                SimpleViewHolder logoutViewHolder = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_logout));
                TextView logOut = (TextView) logoutViewHolder.itemView;
                logOut.setId(R.id.log_out);
                logOut.setText(R.string.log_out);
                logoutViewHolder.itemView.setOnClickListener(this);
                return logoutViewHolder;
            // The version row gets no click listener, so tapping it does nothing.
            case 10:
                SimpleViewHolder simpleViewHolder10 = new SimpleViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_app_version));
                TextView appVersion = (TextView) simpleViewHolder10.itemView;
                // Fills the prefix format string with the fixed version text.
                String format = appVersion.getContext().getResources().
                        getString(R.string.app_ver_prefix, "3.0.4");
                appVersion.setText(format);
                return simpleViewHolder10;
        }

        return viewHolder;
    }

    /**
     * OK-button handler for the alert shown when the profile cannot be edited; it only closes the
     * dialog.
     */
    private static class DismissDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reports the screen load time once: with startTime 1000 and now 1750, 750 ms is tracked,
        // and resetting startTime to 0 stops rebinding from reporting again.
        if (position == 0 && FoodpandaApplication.startTime != 0) {
            long tresholdTime = System.currentTimeMillis() - FoodpandaApplication.startTime;
            AnalyticsTracker.trackContentLoaded(tresholdTime, "Profile Screen", "user_account");
            FoodpandaApplication.startTime = 0;
        }
        int viewType = holder.getItemViewType();
        // Only the header carries data; the other rows got their text and ids in
        // onCreateViewHolder.
        switch (viewType) {
            case 0:
                bindUserInfo((UserInfoViewHolder) holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal stored for that position by buildItems.
        return itemTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public void onClick(View v) {
        // A fragment no longer attached has no activity, and the tap is ignored.
        FoodpandaActivity activity = (FoodpandaActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Ids were set per row in onCreateViewHolder; the header's is the layout id R.id.itemView.
        switch (v.getId()) {
            case R.id.itemView:
                // The logged_in value comes from UserData.isPopulated on the current snapshot.
                FabricLogger.logEvent("Profile_clicked", buildEventJson("logged_in", UserData.isPopulated(userData)));
                if (activity != null) {
                    // Guest tap: with the SDK flag a split treatment picks the login screen;
                    // otherwise LoginActivity is started for request code 1039, the same code the
                    // SDK login launches use.
                    if (userData == null) {
                        if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
                            String loginVariant = SplitTreatments.getTreatment("login_communication");
                            showLoginVariant(loginVariant);
                            return;
                        }
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("screen", "restaurant_checkout");
                        fragment.startActivityForResult(intent, 1039);
                    } else if (userData.isProfileEditable) {
                        Intent intent = new Intent(activity, EditProfileActivity.class);
                        intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                        intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                        fragment.startActivityForResult(intent, 1038);
                        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                    } else {
                        // Profiles that are not editable get an alert with a single OK button that
                        // just dismisses it.
                        FoodpandaAlertDialog alertDialog = FoodpandaAlertDialog.newInstance("",
                                activity.getResources().getString(R.string.visit_ola_app_to_edit_profile),
                                activity.getString(R.string.ok), "");
                        DismissDialogListener listener = new DismissDialogListener();
                        alertDialog.setListener(listener);
                        activity.showDialogFragment(alertDialog);
                    }
                }
                break;

            case R.id.changePassword:
                // Started without a result, unlike login and edit profile.
                Intent intent = new Intent(activity, ChangePasswordActivity.class);
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                fragment.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                break;
            case R.id.order_history:
                FabricLogger.logEvent("order_history_clicked", null);
                intent = new Intent(activity, PastOrdersActivity.class);
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                break;
            case R.id.addresses:
                FabricLogger.logEvent("manage_addresses_clicked", null);
                intent = new Intent(activity, AddressListActivity.class);
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                fragment.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                break;
            case R.id.payments:
                // The event records whether a payment account response was present.
                FabricLogger.logEvent("payment_methods_clicked", buildEventJson("juspay_account_exists", juspayAccountExists));
                if (juspayAccountExists) {

                    // Re-reads the customer instead of using the field; without data the phone
                    // extra is put as null.
                    UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
                    String customer_phone_number = null;
                    if (userData != null) {
                        customer_phone_number = userData.getMobileNumber();
                    }

                    Bundle b1 = new Bundle();
                    // These reads rely on the flag, which is only true after setJuspayResponse got
                    // a non-null response.
                    b1.putString("merchant_id", juspayResponse.getMerchantId());
                    b1.putString("client_id", "foodpanda_android");
                    b1.putString("customerId", juspayResponse.getCustomerId());
                    b1.putString("customer_token", juspayResponse.getCustomerToken());
                    b1.putString("service", HYPER);
                    b1.putString("customer_phone_number", customer_phone_number);


                    // With env fixed to "live", the environment extra sent is always "prod".
                    String env = "live";
                    String mode = "prod";
                    if (!"live".equalsIgnoreCase(env)) {
                        mode = "sandbox";
                    }

                    b1.putString("environment", mode);

                    // Pauses the Appsee session recording before the payment screen opens.
                    Appsee.pause();

                    Intent i = new Intent(activity, PaymentActivity.class);
                    i.putExtras(b1);
                    activity.startActivity(i);

                } else {
                    // No response was set, so only a short toast appears.
                    Toast.makeText(activity, R.string.juspay_not_configured, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fp_wallet:
                FabricLogger.logEvent("wallet_clicked", null);
                // Opened without the slide animation extras used by the other rows.
                intent = new Intent(activity, FpWalletTransactionsActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.support:
                FabricLogger.logEvent("support_clicked", null);
                intent = new Intent(activity, FoodpandaSupportActivity.class);
                intent.putExtra("extra_page", "home");
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                break;
            case R.id.push_notification:
                FabricLogger.logEvent("notification_setting_clicked", null);
                // Opens the system app details screen for this package, where its notification
                // settings can be changed.
                Intent localIntent = new Intent();
                final String packageName = activity.getPackageName();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", packageName, null));
                try {
                    // Starting is skipped when no activity handles the intent, and a failed start
                    // still shows the error toast.
                    if (localIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(localIntent);
                    }
                } catch (final ActivityNotFoundException e) {
                    FoodpandaApplication.showToast(R.string.something_went_wrong);
                }
                break;
            case R.id.about_fp:
                FabricLogger.logEvent("about_fp_clicked", null);
                intent = new Intent(activity, AboutPageListActivity.class);
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                break;
            case R.id.log_out:
                FabricLogger.logEvent("logout_clicked", null);
                // After logout, the main content fragment is detached and reattached in one
                // transaction, which makes it recreate its view.
                FoodpandaApplication.getAnalyticsHelper().logout();
                Fragment frag = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
                FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                transaction.detach(frag);
                transaction.attach(frag);
                transaction.commit();
                break;
        }
    }

    private void showLoginVariant(String loginVariant) {
        AppState instance = AppState.getInstance();
        // "off" and any unknown value go to the same login screen; only VariationA and VariationB
        // use the new one, with different messages.
        switch (loginVariant) {
            case "off":
                startOlaFpLogin();
                break;
            case "VariationA":
                // VariationA shows zone and area; VariationB shows address line and postal code.
                startNewOlaLogin(instance.getZone(), instance.getArea());
                break;
            case "VariationB":
                startNewOlaLogin(instance.getAddressLine(), instance.getPostalCode());
                break;
            default:
                startOlaFpLogin();
                break;
        }
    }

    /**
     * Does nothing if the fragment has lost its activity; uses request code 1039 like the other
     * login launches, so results come back the same way.
     */
    private void startNewOlaLogin(String primaryMessage, String secondaryMessage) {
        FoodpandaActivity activity = (FoodpandaActivity) fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, NewOlaLoginActivity.class);
            intent.putExtra("primary_text_message", primaryMessage);
            intent.putExtra("secondary_text_message", secondaryMessage);
            intent.putExtra("screen", "restaurant_checkout:login_button");
            fragment.startActivityForResult(intent, 1039);
        }
    }

    private void startOlaFpLogin() {
        FoodpandaActivity activity = (FoodpandaActivity) fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, OlaFpLoginActivity.class);
            intent.putExtra("screen", "restaurant_checkout:login_button");
            fragment.startActivityForResult(intent, 1039);
        }
    }

    /**
     * Guests see the login heading and body in the name and email views with the phone hidden;
     * logged-in users see their details.
     */
    private void bindUserInfo(UserInfoViewHolder holder) {
        if (userData == null) {
            holder.mPhone.setVisibility(View.GONE);
            holder.mName.setText(R.string.profile_login_head);
            holder.mEmail.setText(R.string.profile_login_body);
        } else {
            TreeMap<String, String> details = userData.details;
            String firstName = details.get("first_name");
            // The second placeholder is empty, so the name shows as the first name followed by a
            // space.
            holder.mName.setText(String.format(Locale.ENGLISH, "%s %s", firstName, ""));
            holder.mEmail.setText(details.get("email"));
            String phoneNo = userData.getMobileNumber();

            // With the SDK flag, hideEmail decides whether email shows; without it the edit button
            // and email are made visible.
            if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
                if (userData.hideEmail) {
                    holder.mEmail.setVisibility(View.GONE);
                } else {
                    holder.mEmail.setText(details.get("email"));
                    holder.mEmail.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mEdit.setVisibility(View.VISIBLE);
                holder.mEmail.setVisibility(View.VISIBLE);
            }

            // An empty or null number hides the phone view; otherwise "+91 " is prepended, so
            // "9876543210" shows as "+91 9876543210".
            if (TextUtils.isEmpty(phoneNo)) {
                holder.mPhone.setVisibility(View.GONE);
            } else {
                holder.mPhone.setText(String.format(Locale.ENGLISH, "%s%s", "+91 ", phoneNo));
                holder.mPhone.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the boolean under key as formatted by FabricLogger.formatBoolean; if put fails, the
     * exception goes to Crashlytics and the object is returned without that key.
     */
    private JSONObject buildEventJson(String key, boolean value) {
        JSONObject extras = new JSONObject();
        try {
            extras.put(key, FabricLogger.formatBoolean(value));
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
        return extras;
    }


    /**
     * Header row holder; ButterKnife.bind fills the annotated fields from the row view through the
     * generated binding class.
     */
    static class UserInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemView)
        RelativeLayout mUserInfo;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.email)
        TextView mEmail;
        @BindView(R.id.phone)
        TextView mPhone;
        @BindView(R.id.edit)
        AppCompatImageButton mEdit;

        UserInfoViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets mUserInfo before onCreateViewHolder attaches the
            // click listener to it.
            ButterKnife.bind(this, itemView);
        }
    }
}
