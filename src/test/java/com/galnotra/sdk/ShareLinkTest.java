package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnotra.sdk.stub.StandInServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ShareLinkTest extends SdkTestBase {
    private final List<Intent> reports = new ArrayList<>();

    @Before
    public void listen() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent);
            }
        }, new IntentFilter(SdkConstants.SdkKeys.getSdkName(app)), Context.RECEIVER_NOT_EXPORTED);
    }

    private Intent askQrCode(HashMap<String, String> params, int width, int height) {
        SdkRuntime.getInstance().requestShareQrCode(params, width, height);
        waitFor(() -> !reports.isEmpty());
        assertEquals(41, reports.get(0).getIntExtra("type", 0));
        // Removing the report keeps reports empty, so the next askQrCode waits for its own report
        // rather than finding an old one.
        return reports.remove(0);
    }

    @Test
    public void savesQrImageOfShareLink() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("role_id", "r42");
        params.put("server", "s7");
        Intent report = askQrCode(params, 300, 240);

        assertTrue(report.getBooleanExtra("success", false));
        // The share-link request goes to 203.0.113.10.
        assertEquals("203.0.113.10", server.last("/sharelink").host);
        Bitmap png = BitmapFactory.decodeFile(report.getStringExtra("qrcode_inside_path"));
        // The saved image has exactly the requested size, 300 by 240.
        assertEquals(300, png.getWidth());
        assertEquals(240, png.getHeight());
        // The pixels are read as ARGB ints with a stride of 300, the row length, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[300 * 240];
        png.getPixels(pixels, 0, 300, 0, 0, 300, 240);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(300, 240, pixels)))).getText();
        assertEquals("https://share.example/s?role_id=r42&server=s7", text);
    }

    @Test
    public void reportsFailureWhenNoQrImageCanBeMade() {
        // No params: the server answers without success.
        Intent report = askQrCode(new HashMap<>(), 100, 100);
        assertFalse(report.getBooleanExtra("success", true));
        // On failure the path is an empty string, not null.
        assertEquals("", report.getStringExtra("qrcode_inside_path"));

        HashMap<String, String> params = new HashMap<>(Map.of("role_id", "r42"));
        override("/sharelink", request -> new StandInServer.Reply(503, "busy"));
        report = askQrCode(params, 100, 100);
        assertFalse(report.getBooleanExtra("success", true));
        assertEquals("", report.getStringExtra("qrcode_inside_path"));

        // An empty link makes no QR code.
        override("/sharelink", request -> new StandInServer.Reply(200, "{\"msg\":\"success\",\"data\":[\"\"]}"));
        report = askQrCode(params, 100, 100);
        assertFalse(report.getBooleanExtra("success", true));
        assertEquals("", report.getStringExtra("qrcode_inside_path"));
    }
}
