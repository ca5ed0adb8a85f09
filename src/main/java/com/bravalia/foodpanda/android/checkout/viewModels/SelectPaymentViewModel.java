/*
 * Declares a view model with no state or behaviour of its own beyond handing the Application to
 * AndroidViewModel.
 */
package com.bravalia.foodpanda.android.checkout.viewModels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class SelectPaymentViewModel extends AndroidViewModel {
    public SelectPaymentViewModel(@NonNull Application application) {
        super(application);
    }
}
