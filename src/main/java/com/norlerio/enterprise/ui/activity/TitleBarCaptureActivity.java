/*
 * Runs the library's barcode scanner inside this app's own layout with a title bar.
 * initializeContent replaces the default content view and must return the scanner view, which the
 * base capture activity then drives.
 */
package com.norlerio.enterprise.ui.activity;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.ui.view.TitleBar;

/**
 * 带应用标题栏的扫码页；扫码结果由zxing按自己的结果Intent交回发起方的onActivityResult
 */
public class TitleBarCaptureActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_title_bar_capture);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        return findViewById(R.id.zxing_barcode_scanner);
    }
}
