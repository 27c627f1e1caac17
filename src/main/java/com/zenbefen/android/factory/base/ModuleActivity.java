package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.interfaces.ColumnScrollChangedListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.util.CustomToast;

/**
 * Shows a module's fragment (ConfigureUtils.getFragment) for the "sign" extra. It is also the
 * launcher: started without a sign, it shows the home module that the config names.
 */
public class ModuleActivity extends AppCompatActivity implements ColumnScrollChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are copied, so the default sign is not written into the intent's own extras.
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        if (TextUtils.isEmpty(extras.getString("sign"))) {
            // Without a sign this is the launcher and shows the config's "home" module.
            extras.putString("sign", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "home", ""));
        }
        Fragment fragment = ConfigureUtils.getFragment(extras);
        // A sign with no fragment shows a toast and closes the screen instead of leaving it blank.
        if (fragment == null) {
            CustomToast.showToast(this, getString(R.string.go2_not_available));
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.module_container);
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself; replacing again would
        // show a fresh one in place of the restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.module_container, fragment).commit();
        }
    }

    /** The mini player, where an audio screen left its audio playing for the quick entry. */
    @Override
    protected void onResume() {
        super.onResume();
        FloatViewUtil.showQuickEntry(this);
    }

    /** The module fills the whole screen, so its scroll moves nothing else here. */
    @Override
    public void setDy(int dy) {
    }
}
