// Part of the stand-in for the SDK's server (see StandInServer): the plain documents and the V-app
// page it serves, and the float-ball icon (a PNG drawn here).
package standin;

import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Pages {
    private static final int ICON_SIZE = 48;
    private static final int ICON_COLOR = 0xFF3A7BD5;

    static byte[] html(String path) {
        String title;
        String text;
        switch (path) {
            case CoreUrls.Path.USER_AGREEMENT:
                title = "User Agreement";
                text = "By playing you agree to use the game and its SDK services fairly and lawfully.";
                break;
            case CoreUrls.Path.PRIVACY_POLICY:
                title = "Privacy Policy";
                text = "The SDK collects the device id and app information to provide its services.";
                break;
            default:
                title = "V-app";
                text = "Welcome to the V-app: news, gifts and help for this game.";
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return page.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * A filled circle on a transparent square, as an RGBA PNG.
     */
    static byte[] floatBallIcon() throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        float r = ICON_SIZE / 2f;
        for (int y = 0; y < ICON_SIZE; y++) {
            pixels.write(0); // no filter
            for (int x = 0; x < ICON_SIZE; x++) {
                float dx = x + 0.5f - r, dy = y + 0.5f - r;
                int argb = dx * dx + dy * dy <= r * r ? ICON_COLOR : 0;
                pixels.write(argb >> 16);
                pixels.write(argb >> 8);
                pixels.write(argb);
                pixels.write(argb >>> 24);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        pixels.writeTo(deflater);
        deflater.close();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, ICON_SIZE);
        writeInt(header, ICON_SIZE);
        header.write(new byte[]{8, 6, 0, 0, 0}); // 8-bit RGBA, deflate, no filter, no interlace
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
