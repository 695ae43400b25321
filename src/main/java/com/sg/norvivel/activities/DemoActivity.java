/*
 * Shows a screen built from promotional data read by FileUtils.readDataFile and parsed with Gson
 * into AdDataResponse. Its ChangeStatus supplies the logo, the description, the button text and
 * the store link. The navigate button opens the link, skip moves on to MainActivity, and back
 * closes the whole task. adData is parsed once in init and reused by the click handler.
 */
package com.sg.norvivel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.FileUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.google.gson.Gson;
import com.sg.norvivel.R;

import app.listener.ReadyListener;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;

    @BindView(R.id.tvName)
    AppCompatTextView tvName;

    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;

    /**
     * Set in init and read again by onViewClicked, so clicks depend on init having run.
     */
    AdDataResponse adData;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected ReadyListener getReadyListener() {
        return null;
    }

    private void openPlayStore(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
            } catch (Exception e) {
                // Ignored when no app can open the link.
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and the ones below it in the task rather than going back.
        finishAffinity();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // The "comeFromDemo" flag tells MainActivity it was opened from this screen. This activity
        // is finished so it is not returned to.
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        String data = FileUtils.readDataFile(this);
        adData = new Gson().fromJson(data, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        try {
            Glide.with(this).load(changeStatus.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvDescription.setText(changeStatus.getDescription());
        // Text is split on "##" only when it yields exactly two parts. Example: "Name##Open" puts
        // "Name" in tvName and "Open" on the button. "Open", "a##b##c" or "Name##" (trailing
        // empties are dropped, leaving one part) put the whole text on the button.
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] split = changeStatus.getButtonText().split("##");
            tvName.setText(split[0]);
            tvNavigate.setText(split[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }

    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNavigate:
                openPlayStore(adData.getChangeStatus().getPlayStoreUrl());
                break;
            case R.id.tvSkip:
                openMainActivity();
                break;
        }
    }

    /**
     * The binding calls this no-argument handler first on every tvNavigate click, then the View
     * version.
     */
    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
        // Intentionally empty.
    }
}
