/*
 * Stand-in replacement for ZXingLite's MultiFormatAnalyzer (com.king.zxing.analyze), kept under the
 * package the project imports. Decodes a luminance frame with ZXing's MultiFormatReader as the
 * DecodeConfig says: the whole frame or its centred square, each with the hybrid and then the
 * global-histogram binarizer, and last as a frame that is the QR code alone (which finds some
 * level-H codes the finder-pattern search misses); then, if enabled, the frame turned by 90
 * degrees and the inverted luminance.
 */
package com.vallalor.library.kingzxing.analyze;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallalor.library.kingzxing.DecodeConfig;

import java.util.EnumMap;
import java.util.Map;

public class MultiFormatAnalyzer implements Analyzer {
    private final DecodeConfig config;
    private final MultiFormatReader reader = new MultiFormatReader();

    public MultiFormatAnalyzer(DecodeConfig config) {
        this.config = config;
        reader.setHints(config.getHints());
    }

    @Override
    public Result analyze(byte[] data, int width, int height) {
        Result result = decode(source(data, width, height));
        if (result == null && config.isSupportVerticalCode()) {
            byte[] turned = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + (height - 1 - y)] = data[y * width + x];
                }
            }
            result = decode(source(turned, height, width));
        }
        if (result == null && config.isSupportLuminanceInvert()) {
            result = decode(source(data, width, height).invert());
        }
        return result;
    }

    private LuminanceSource source(byte[] data, int width, int height) {
        if (config.isFullAreaScan()) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        int size = (int) (Math.min(width, height) * config.getAreaRectRatio());
        return new PlanarYUVLuminanceSource(data, width, height, (width - size) / 2, (height - size) / 2, size, size, false);
    }

    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
            // no code found with this binarizer
        } finally {
            reader.reset();
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } catch (Exception ignored) {
            // nor with this one
        } finally {
            reader.reset();
        }
        Map<DecodeHintType, Object> pure = new EnumMap<>(DecodeHintType.class);
        pure.putAll(config.getHints());
        pure.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), pure);
        } catch (Exception ignored) {
            return null;
        }
    }
}
