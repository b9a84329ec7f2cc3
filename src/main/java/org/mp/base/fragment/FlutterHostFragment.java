package org.mp.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterEngine;

import org.mp.base.core.BaseFragment;
import org.mp.flutter.bridge.FlutterBridge;

/**
 * The wallet tab of the home screen: hosts the wallet's Flutter engine and its "walletService"
 * bridge for as long as the tab exists.
 */
public class FlutterHostFragment extends BaseFragment {

    private FlutterEngine flutterEngine;
    private FlutterBridge bridge;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The wallet pages draw their own title bar.
        setHideHeaderView(false);
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initData() {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(requireContext());
            bridge = new FlutterBridge(requireActivity(), flutterEngine, null);
        }
    }

    /**
     * Lets the wallet page handle the back key. The engine here has no page stack of its own,
     * so the key is never consumed and the activity handles it.
     */
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
            bridge = null;
        }
        super.onDestroy();
    }
}
