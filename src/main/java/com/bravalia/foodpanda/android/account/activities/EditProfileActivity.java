/*
 * Edits the signed-in customer's name, email and mobile number. onCreate fills the three bound
 * fields from the stored customer data. onSaveClick validates all fields, builds a JSON body and
 * enqueues EditProfileRequest with a SaveProfileCallback. That callback clears the saving flag. On
 * success it returns RESULT_OK and closes; on error it shows a message and keeps the edits on
 * screen. The saving flag blocks a second request while one is in flight, and finish applies the
 * closing animation from the launching intent.
 */
package com.bravalia.foodpanda.android.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.EditProfileRequest;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.InputValidator;

/**
 * Edits the signed-in customer's name, email and mobile number (PUT customers). Started from the profile
 * (request 1038) with the extras "enterAnimation"/"exitAnimation" for closing; answers RESULT_OK once saved.
 */
public class EditProfileActivity extends FoodpandaActivity {
    private final String logTag = EditProfileActivity.class.getName();

    @BindView(R.id.fullName)
    EditText mFullName;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.phone)
    EditText mPhone;

    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setupToolbar(true, true);

        UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
        if (userData != null) {
            String firstName = userData.details.get("first_name");
            String lastName = userData.details.get("last_name");
            // The first and last names are shown as one full-name field. An empty last name shows
            // the first name alone, for example "first" and "" gives "first"; otherwise "first"
            // and "last" gives "first last".
            mFullName.setText(TextUtils.isEmpty(lastName) ? firstName : String.format("%s %s", firstName, lastName));
            mEmail.setText(userData.getEmail());
            mPhone.setText(userData.getMobileNumber());
        }
    }

    @OnClick(R.id.saveChanges)
    public void onSaveClick(View view) {
        if (saving || !validateFields()) {
            return;
        }
        UiHelper.hideKeyboard(this);
        JsonObject requestBody = new JsonObject();
        // The whole full-name text is saved as first_name and last_name is sent empty. Editing
        // "first last" therefore stores first_name "first last", and the next open shows that same
        // text.
        requestBody.addProperty("first_name", mFullName.getText().toString().trim());
        requestBody.addProperty("last_name", "");
        requestBody.addProperty("email", mEmail.getText().toString().trim());
        requestBody.addProperty("mobile_number", mPhone.getText().toString().trim());
        // The flag is set only after validation passes, so an invalid form never blocks a later
        // save.
        saving = true;
        showView(R.id.progress);
        new EditProfileRequest(requestBody, new SaveProfileCallback()).enqueue();
    }

    /**
     * All three validators run every time, with no short-circuit, so each field shows its own
     * error. A null result passed to setError clears any error left from an earlier attempt.
     */
    private boolean validateFields() {
        String nameError = InputValidator.validateName(mFullName.getText().toString().trim());
        mFullName.setError(nameError);
        String emailError = InputValidator.validateEmail(mEmail.getText().toString().trim());
        mEmail.setError(emailError);
        String phoneError = InputValidator.validateMobile(mPhone.getText().toString().trim());
        mPhone.setError(phoneError);
        return nameError == null && emailError == null && phoneError == null;
    }

    @Override
    public void finish() {
        super.finish();
        Intent intent = getIntent();
        overridePendingTransition(intent.getIntExtra("enterAnimation", R.anim.slide_right_enter),
                intent.getIntExtra("exitAnimation", R.anim.slide_right_exit));
    }

    private class SaveProfileCallback implements ResponseCallback<UserData> {

        @Override
        public void onSuccess(UserData userData) {
            // The flag is cleared before the finishing check, so it is reset even if the screen is
            // already closing.
            saving = false;
            if (!isFinishing()) {
                hideView(R.id.progress);
                // The result is set before finish, so the caller started with request 1038
                // receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onError(VolleyError error) {
            saving = false;
            if (!isFinishing()) {
                hideView(R.id.progress);
                // On failure the screen stays open with the typed values, so the customer can
                // correct them and save again.
                showError(error, R.string.something_went_wrong, logTag);
            }
        }
    }
}
