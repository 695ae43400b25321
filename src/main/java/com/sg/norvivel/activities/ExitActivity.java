/*
 * Shows a full-window exit prompt whose two buttons either close just this prompt or end the whole
 * task. The layout comes from getLayoutId and the views are bound before onCreate uses them.
 * onCreate then turns on resize animations and labels each button with an emoji built from a code
 * point.
 */
package com.sg.norvivel.activities;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.listener.ReadyListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.norvivel.R;

public class ExitActivity extends BaseActivity {


    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    @BindView(R.id.btnNo)
    AppCompatTextView btnNo;
    @BindView(R.id.btnYes)
    AppCompatTextView btnYes;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    int yesEmoji = 0x1F61E;
    int noEmoji = 0x1F60A;

    /**
     * Character.toChars returns two chars for a code point above 0xFFFF, as both values here are,
     * so a plain char cast would lose the emoji.
     */
    public String codePointToString(int code) {
        return new String(Character.toChars(code));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, hence ahead of super.onCreate;
        // the bound fields are used right after it, so the base class must have bound them by
        // then.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LayoutTransition layoutTransition = rlExitActivityRoot.getLayoutTransition();
        // CHANGING animates children's size changes and is off by default; getLayoutTransition
        // returns null unless the root layout declares one.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        btnYes.setText(" Yes " + codePointToString(yesEmoji));
        btnNo.setText(" No " + codePointToString(noEmoji));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected ReadyListener getReadyListener() {
        return null;
    }


    @OnClick({R.id.btnNo, R.id.btnYes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNo:
                finish();
                break;
            case R.id.btnYes:
                // finishAffinity closes this activity and those beneath it in the task that share
                // its affinity, whereas No and back close only this one.
                finishAffinity();
                break;
        }
    }
}
