/*
 * Shows numbered terms from a TncData, a link label that opens tncLink.url, and an Okay button
 * that dismisses the dialog. The constructor dismisses the dialog whenever the activity pauses.
 * onCreate inflates and binds dialog_qm_terms, wires both buttons and calls showTerms. tnc, its
 * tncLink and its terms are read without null checks, so callers must pass them all.
 */
package com.bravalia.foodpanda.android.quickmeal.utils;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.TncData;

public class TermsAndConditionDialog extends Dialog implements View.OnClickListener {

  TncData tnc;
  AppCompatActivity activity;
  @BindView(R.id.txtMoreTnc) TextView txtMoreTnc;
  @BindView(R.id.txtOkay) TextView txtOkay;
  @BindView(R.id.txtDescription) TextView txtDescription;

  public TermsAndConditionDialog(AppCompatActivity activity, TncData tncData) {
    super(activity);
    tnc = tncData;
    this.activity = activity;
    this.activity.getLifecycle().addObserver(new LifecycleObserver() {
      @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) public void onPause() {
        TermsAndConditionDialog.this.dismiss();
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_qm_terms);
    ButterKnife.bind(this);
    txtMoreTnc.setOnClickListener(this);
    txtOkay.setOnClickListener(this);
    showTerms();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.txtMoreTnc:
        // ACTION_VIEW with the parsed URL lets the system pick an app that can open the link. The
        // intent is started from the activity, which stays open.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tnc.tncLink.url));
        activity.startActivity(intent);
        break;
      case R.id.txtOkay:
        dismiss();
        break;
    }
  }

  private void showTerms() {
    txtMoreTnc.setText(tnc.tncLink.label);
    StringBuffer term = new StringBuffer();
    // Items are numbered from 1 and separated by a blank line, with nothing after the last one.
    // For example, terms ["A","B"] become "1. A\n\n2. B". An empty list leaves the text empty.
    for (int i = 0; i < tnc.terms.size(); i++) {
      term.append(i + 1).append(". ").append(tnc.terms.get(i));
      if (i != tnc.terms.size() - 1) {
        term.append("\n").append("\n");
      }
    }
    txtDescription.setText(term);
  }
}
