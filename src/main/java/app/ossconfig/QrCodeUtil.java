/*
 * Decodes barcodes from bitmaps and classifies scanned or pasted links. getLinkType maps a link to
 * a byte code, extractQrValue pulls out the matching value, and resolveLinkUrl rebuilds a short
 * site URL from that code. The link helpers share getHost and getLastPathSegment and compare hosts
 * against the QR code string in the current user's config, so that config must be loaded. Failures
 * end in an empty string, 0 or the unchanged input rather than an exception.
 */
package app.ossconfig;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;

import java.net.URI;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.zxing.common.HybridBinarizer;

import app.data.UserManager;

import org.mp.foundation.utils.LogUtil;

public abstract class QrCodeUtil {
    /**
     * Returns an empty string for a null bitmap and for any decode failure, so empty means no
     * result. The hints limit decoding to 1D, QR and Data Matrix formats, and decodeWithState
     * reuses them.
     */
    public static String decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        String text;
        com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();
        Hashtable hints = new Hashtable<>(2);
        Vector vector = new Vector<>();
        vector.addAll(decode.BarcodeFormats.ONE_D_FORMATS);
        vector.addAll(decode.BarcodeFormats.QR_CODE_FORMATS);
        vector.addAll(decode.BarcodeFormats.DATA_MATRIX_FORMATS);
        hints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, vector);
        reader.setHints(hints);
        try {
            BinaryBitmap bBitmap = new BinaryBitmap(new HybridBinarizer(new decode.BitmapLuminanceSource(bitmap)));
            Result qrScanResult = reader.decodeWithState(bBitmap);
            text = qrScanResult.getText();
            Log.i("解析结果", text);
        } catch (com.google.zxing.NotFoundException e) {
            LogUtil.e("QrCodeScanner", "QR code not found: " + e.getMessage());
            return "";
        } catch (Exception e) {
            LogUtil.e("QrCodeScanner", "Error decoding QR code: " + e.getMessage());
            return "";
        }
        return text;
    }


    public static String getLastPathSegment(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        // 使用正则表达式匹配最后一个'/'之后的内容
        Pattern pattern = Pattern.compile(".*/([^/?#]+)$");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return "";
        }
    }

    /**
     * A syntax error gives an empty string; a URI without a host, such as a bare word, gives null
     * from URI.getHost.
     */
    public static String getHost(String linkUrl) {
        try {
            URI url = new URI(linkUrl);
            return url.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Codes: 13 for an address-shaped string, 14 for an invite card, and 10, 11 or 12 for p, g or
     * w links. The result is 0 when nothing matches or on any exception, including a null link or
     * a missing user config.
     */
    public static byte getLinkType(String linkUrl) {
        try {
            // The scheme is stripped only for the path fallback below; the address check uses the
            // raw input.
            String dealData = linkUrl;
            if (dealData.startsWith("https://")) {
                dealData = dealData.substring(8);
            } else if (dealData.startsWith("http://")) {
                dealData = dealData.substring(7);
            }
            // "0x" + 40 chars or "T" + 33 chars address
            if ((linkUrl.startsWith("0x") && linkUrl.length() == 42) || (linkUrl.startsWith("T") && linkUrl.length() == 34)) {
                return 13;
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                String host = getHost(linkUrl);
                String lastValue = getLastPathSegment(linkUrl);
                String qrCodeString = UserManager.getInstance().getUserConfig().getQrCodeString();
                // Links on a host listed in the config's QR code string are typed by their last
                // segment: a $g prefix, raw or percent-encoded once or twice, means 11, and
                // anything else means 10.
                if (!TextUtils.isEmpty(lastValue) && qrCodeString.contains(host)) {
                    if (lastValue.startsWith("$g") || lastValue.startsWith("%24g") || lastValue.startsWith("%2524g")) {
                        return 11;
                    } else {
                        return 10;
                    }
                } else {
                    Uri uri = Uri.parse(linkUrl);
                    String cardCode = uri.getQueryParameter("code");
                    String cardInviter = uri.getQueryParameter("inviter");
                    String cardGuildName = uri.getQueryParameter("guildname");
                    // All three of code, inviter and guildname must be present for 14.
                    if (!TextUtils.isEmpty(cardCode) && !TextUtils.isEmpty(cardInviter) && !TextUtils.isEmpty(cardGuildName)) {
                        return 14;
                    }
                    String type = uri.getQueryParameter("type");
                    String code = uri.getQueryParameter("key");
                    if (!TextUtils.isEmpty(code) && code.contains(" ")) {
                        code = code.replace(" ", "+");
                    }
                    if (!TextUtils.isEmpty(type) && TextUtils.isEmpty(code)) {
                    }
                    if (!TextUtils.isEmpty(type) && type.equals("p") && !TextUtils.isEmpty(code)) {
                        return 10;
                    }
                    if (!TextUtils.isEmpty(type) && type.equals("g") && !TextUtils.isEmpty(code)) {
                        return 11;
                    }
                    if (!TextUtils.isEmpty(type) && type.equals("w") && !TextUtils.isEmpty(code)) {
                        return 12;
                    }
                }
            }
            String urlPart1 = dealData;
            int firstSlashIndex = urlPart1.indexOf("/");
            if (firstSlashIndex < 0) {
                return 0;
            }
            urlPart1 = urlPart1.substring(firstSlashIndex + 1, urlPart1.length());
            firstSlashIndex = urlPart1.indexOf("/");
            if (firstSlashIndex < 0) {
                return 0;
            }
            String domain = urlPart1.substring(0, firstSlashIndex);
            if (domain.equalsIgnoreCase("p")) {
                return 10;
            }
            if (domain.equalsIgnoreCase("g")) {
                return 11;
            }
            if (domain.equalsIgnoreCase("w")) {
                return 12;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Follows the same branches as getLinkType: the last segment for a configured host, the key
     * parameter for p, g or w types, and otherwise the link itself, which is also returned for
     * null, empty or failing input.
     */
    public static String extractQrValue(String linkUrl) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(linkUrl)) {
                String host = getHost(linkUrl);
                String lastValue = getLastPathSegment(linkUrl);
                String qrCodeString = UserManager.getInstance().getUserConfig().getQrCodeString();

                if (!TextUtils.isEmpty(lastValue) && qrCodeString.contains(host)) {
                    result = lastValue;
                } else {
                    Uri uri = Uri.parse(linkUrl);
                    String type = uri.getQueryParameter("type");
                    String code = uri.getQueryParameter("key");
                    if (!TextUtils.isEmpty(code) && code.contains(" ")) {
                        code = code.replace(" ", "+");
                    }

                    if (!TextUtils.isEmpty(type) && (type.equals("p")
                            || type.equals("g")
                            || type.equals("w"))
                            && !TextUtils.isEmpty(code)) {
                        result = code;
                    } else {
                        result = linkUrl;
                    }
                }
            } else {
                result = linkUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = linkUrl;
        }
        return result;
    }


    /**
     * Types 10 and 11 are rebuilt from protocol and host only, dropping port and path: 10 appends
     * the current user's name, and 11 appends the key or else the last segment. Other types and
     * malformed URLs return the input unchanged.
     */
    public static String resolveLinkUrl(String linkUrl) {
        String url = linkUrl;
        byte type = getLinkType(url);
        String inputText = "";
        if (!TextUtils.isEmpty(linkUrl) && Uri.parse(linkUrl).isHierarchical()) {
            Uri uri = Uri.parse(linkUrl);
            uri.getQueryParameter("type");
            inputText = uri.getQueryParameter("key");
            if (!TextUtils.isEmpty(inputText) && inputText.contains(" ")) {
                inputText = inputText.replace(" ", "+");
            }
        }
        try {
            URL linkUrl1 = new URL(url);
            String siteUrl = linkUrl1.getProtocol() + "://" + linkUrl1.getHost();
            if (siteUrl.startsWith("http")) {
                if (10 == type) {
                    url = siteUrl + "/" + UserManager.getInstance().getUserConfig().getUserName();
                } else if (11 == type) {
                    url = siteUrl + "/" + (TextUtils.isEmpty(inputText) ? getLastPathSegment(url) : inputText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
