package decode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * A code the scanner read: its text and kind.
 */
public class QrScanResult {
    private final String text;
    private final BarcodeFormat format;

    public QrScanResult(Result result) {
        this.text = result.getText();
        this.format = result.getBarcodeFormat();
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }
}
