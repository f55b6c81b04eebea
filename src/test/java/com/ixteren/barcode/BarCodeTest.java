/*
 * Exercises BarCode end to end: each test configures a symbol through setters or a key=value map,
 * draws it to an image, bytes, a file or a caller's Graphics2D, and checks the result. Most checks
 * read the symbol back with ZXing through read, so the decoded text, check characters, add-ons and
 * reader metadata show what was encoded. Others compare image sizes against module counts worked
 * out from X, margins and units, test single pixels for black or white, or only assert that a
 * setting changes the written bytes. The barCode, twoD and param helpers build fresh instances, so
 * no state is shared between tests.
 */
package com.ixteren.barcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.ixteren.barcode.jasper.IRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BarCodeTest {

    // reads the image back, with a white quiet zone around it
    static Result read(BufferedImage image) throws Exception {
        BufferedImage padded = new BufferedImage(image.getWidth() + 40, image.getHeight() + 40,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = padded.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, padded.getWidth(), padded.getHeight());
        g.drawImage(image, 20, 20, null);
        g.dispose();
        return new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(padded))),
                Map.of(DecodeHintType.TRY_HARDER, true));
    }

    static BarCode barCode(int symbology, String data) {
        BarCode barCode = new BarCode();
        barCode.setSymbology(symbology);
        barCode.setCodeToEncode(data);
        return barCode;
    }

    /**
     * Only the lowest byte of the packed RGB, the blue channel, is tested; the drawn images are
     * black and white, so any one channel separates bar from space.
     */
    static boolean isBlack(BufferedImage image, int x, int y) {
        return (image.getRGB(x, y) & 0xff) < 128;
    }

    @Test
    void drawsEachLinearSymbology() throws Exception {
        // A BarCode with no settings is expected to draw a readable symbol holding "128".
        assertEquals("128", read(new BarCode().draw()).getText());

        // symbology, data, add-on, what ZXing reads ("" where it reads none of that symbology)
        String[][] cases = { { "1", "A1234B", "", "1234" }, { "2", "123-45", "", "" },
                { "3", "12345", "", "" }, { "4", "CODE39", "", "CODE39" },
                { "5", "Code 39", "", "C+O+D+E 39" }, { "6", "CODE93", "", "CODE93" },
                { "8", "ABC", "", "ABC" }, { "9", "abc", "", "abc" }, { "10", "123456", "", "123456" },
                { "11", "1234567", "", "12345670" }, { "12", "1234567", "12", "12345670" },
                { "13", "1234567", "12345", "12345670" }, { "14", "400638133393", "", "4006381333931" },
                { "15", "4006381333931", "12", "4006381333931" },
                { "16", "4006381333931", "54321", "4006381333931" },
                { "17", "(01)09501101530003", "", "0109501101530003" }, { "18", "12345678901", "", "123456789016" },
                { "19", "01234567094987654321-01234567891", "", "" }, { "20", "1234567890", "", "1234567890" },
                { "21", "9780306406157", "", "9780306406157" }, { "22", "9780306406157", "51234", "9780306406157" },
                { "23", "9771234567003", "", "9771234567003" }, { "24", "1540014128876", "", "15400141288763" },
                { "25", "1234567890123", "", "12345678901236" }, { "26", "1234567", "", "" },
                { "27", "12345ABC", "", "" }, { "28", "12345678901", "", "" }, { "29", "12345", "", "" },
                { "30", "SN34RD1A", "", "" }, { "31", "01234567890", "", "012345678905" },
                { "32", "012345678905", "12", "012345678905" }, { "33", "01234567890", "12345", "012345678905" },
                { "34", "0123456", "", "01234565" }, { "35", "01234565", "12", "01234565" },
                { "36", "0123456", "12345", "01234565" }, { "37", "(01)09501101530003", "", "09501101530003" },
                { "38", "0950110153000", "", "09501101530003" }, { "39", "0950110153000", "", "09501101530003" },
                { "40", "(01)15012345678907", "", "" },
                { "41", "(01)98898765432106(3202)012345(15)991231", "", "(01)98898765432106(3202)012345(15)991231" },
                { "42", "(01)98898765432106(3202)012345(15)991231", "", "(01)98898765432106(3202)012345(15)991231" } };
        for (String[] c : cases) {
            BarCode barCode = barCode(Integer.parseInt(c[0]), c[1]);
            barCode.setSupplementCode(c[2]);
            BufferedImage image = barCode.draw();
            // An empty fourth column means only that the symbol is drawn without an exception; no
            // reading is tried.
            if (!c[3].isEmpty())
                assertEquals(c[3], read(image).getText(), "symbology " + c[0]);
            if (!c[2].isEmpty())
                assertEquals(c[2], read(image).getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
        }
    }

    @Test
    void drawsEachImageFormat() throws Exception {
        String[] formats = { "png", "jpeg", "gif", "bmp" };
        for (int format = 0; format < formats.length; format++) {
            BarCode barCode = new BarCode();
            barCode.setImageFormat(format);
            byte[] bytes = barCode.drawOutputAsBytes();
            // The format is identified from the bytes themselves by the first ImageIO reader that
            // accepts them, so the index passed to setImageFormat must map 0 to PNG, 1 to JPEG, 2
            // to GIF and 3 to BMP, in this array's order.
            String name = ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(bytes)))
                    .next().getFormatName();
            assertTrue(name.equalsIgnoreCase(formats[format]), name);
            // Even the lossy JPEG output must still decode.
            assertEquals("128", read(ImageIO.read(new ByteArrayInputStream(bytes))).getText());
        }
    }

    @Test
    void refusesWhatCantBeDrawn() throws Exception {
        // empty data, letters in EAN-13, a wrong check digit, too long an add-on
        BarCode[] refused = { barCode(7, ""), barCode(14, "40063813339A"), barCode(14, "4006381333932"),
                barCode(15, "400638133393") };
        refused[3].setSupplementCode("123");
        // Every refused symbol must throw from draw() and give null from drawOutputAsBytes, not a
        // partial image.
        for (BarCode barCode : refused) {
            assertThrows(RuntimeException.class, barCode::draw);
            assertNull(barCode.drawOutputAsBytes());
        }

        BarCode noWriter = new BarCode();
        // 9 is past the four formats above, so draw to a stream is expected to return false
        // instead of throwing.
        noWriter.setImageFormat(9);
        assertFalse(noWriter.draw(new ByteArrayOutputStream()));
    }

    @Test
    void writesTheImageFile(@TempDir Path dir) throws Exception {
        File file = dir.resolve("barcode.png").toFile();
        assertTrue(new BarCode().draw(file.getPath()));
        assertEquals("128", read(ImageIO.read(file)).getText());

        File refused = dir.resolve("refused.png").toFile();
        assertFalse(barCode(7, "").draw(refused.getPath()));
        // A failed draw to a path must leave no file behind, not even an empty one.
        assertFalse(refused.exists());
    }

    @Test
    void drawsInsideTheCallersRectangle() throws Exception {
        BufferedImage page = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        // The renderer may change the transform while drawing, but the caller's Graphics2D must
        // get its original transform back.
        AffineTransform before = g.getTransform();
        IRenderer renderer = barCode(4, "REPORT");
        renderer.draw(g, new Rectangle2D.Double(50, 100, 300, 100));
        assertEquals(before, g.getTransform());

        assertEquals("REPORT", read(page).getText());
        // Every dark pixel on the page must lie in the half-open rectangle x 50 to 349 and y 100
        // to 199, the area handed to the renderer.
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 400; x++)
                if (isBlack(page, x, y))
                    assertTrue(x >= 50 && x < 350 && y >= 100 && y < 200, x + "," + y);
    }

    /**
     * A key runs up to the first '=' in each space-separated pair, so values may hold '=' but
     * never spaces; a repeated key keeps its last value because HashMap.put replaces.
     */
    static Map<String, String> param(String pairs) {
        Map<String, String> param = new HashMap<>();
        for (String pair : pairs.split(" "))
            param.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        return param;
    }

    @Test
    void takesTheParameters() throws Exception {
        BarCode barCode = new BarCode();
        barCode.matchBarcodeParam(param("type=4 data=PARAM apply-checksum=y display-text=n x=3 y=60"
                + " barcodeUnit=0 left-margin=10 right-margin=10 top-margin=5 bottom-margin=5 angle=90"
                + " wide-narrow-ratio=3 image-format=3"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(barCode.drawOutputAsBytes()));

        // Code 39 with its mod 43 check character, turned on its side, no text
        assertEquals("PARAM8", read(image).getText());
        // eight characters of 3 wide and 6 narrow bars and spaces, with a narrow gap between them
        assertEquals(10 + 60 + 10, image.getWidth());
        // The Code 39 characters are the five data characters, the check character and both
        // start/stop characters. Each has 3 wide elements at ratio 3 and 6 narrow ones, plus a
        // narrow gap, which is 16 modules. Eight characters give 128, less the trailing gap 127.
        // At X=3 that is 381 pixels, plus 5 and 5 for the margins, making 391. The 90-degree turn
        // puts this length on the vertical axis, and the 60-pixel bar height plus 10 and 10
        // becomes the width, 80.
        assertEquals(5 + 3 * (8 * (3 * 3 + 6 + 1) - 1) + 5, image.getHeight());

        // each key changes the drawn bytes: base parameters, then the key
        String[][] keys = { { "type=7", "type=4" }, { "type=7", "data=129" },
                { "type=15 data=4006381333931 sup-data=12", "sup-data=34" }, { "type=20", "apply-checksum=t" },
                { "type=24 data=1540014128876", "bearer-bar=2" }, { "type=7", "display-text=false" },
                { "type=7", "text-font=Serif|bold|20" }, { "type=7", "x=3" }, { "type=7", "y=20" },
                { "type=7 x=0.1 y=1", "barcodeUnit=1" }, { "type=7", "left-margin=1" },
                { "type=7", "right-margin=1" }, { "type=7", "top-margin=1" }, { "type=7", "bottom-margin=1" },
                { "type=7 barcodeUnit=1 x=0.1 y=1", "dpi=96" }, { "type=7", "angle=180" },
                { "type=7", "barcode-width=400" }, { "type=7", "barcode-height=200" },
                { "type=4 data=ABC", "display-start-stop-char=n" }, { "type=4 data=ABC", "wide-narrow-ratio=3" },
                { "type=7", "image-format=1" }, { "type=7", "type=201" },
                { "type=201 data=12345678901234567890", "qrcode-data-mode=3" }, { "type=201 data=HelloQRHelloQRHelloQR", "qrcode-ecl=3" },
                { "type=201", "qrcode-version=5" }, { "type=202", "data-matrix-format-mode=10" },
                { "type=203", "pdf417-data-mode=0" }, { "type=203", "pdf417-ecl=5" },
                { "type=203", "pdf417-row-count=10" }, { "type=203", "pdf417-column-count=3" },
                { "type=203", "pdf417-truncated=y" }, { "type=203", "pdf417-x-y-ratio=0.5" },
                { "type=202 group-item-count=2 group-item-id=1 group-id=5", "group-enabled=y" },
                { "type=202 group-enabled=y group-item-count=2 group-item-id=1 group-id=5", "group-item-count=3" },
                { "type=202 group-enabled=y group-item-count=2 group-item-id=1 group-id=5", "group-item-id=2" },
                { "type=202 group-enabled=y group-item-count=2 group-item-id=1 group-id=5", "group-id=6" },
                { "type=201", "eci=7" }, { "type=201 data=(01)09501101530003", "fnc1-mode=1" },
                { "type=201 data=~d065", "process-tilde=y" } };
        // The second string is appended after the base pairs, so a key repeated in both, such as
        // type, takes the second value through param's replacing put.
        for (String[] key : keys) {
            BarCode base = new BarCode();
            base.matchBarcodeParam(param(key[0]));
            BarCode changed = new BarCode();
            changed.matchBarcodeParam(param(key[0] + " " + key[1]));
            assertFalse(Arrays.equals(base.drawOutputAsBytes(), changed.drawOutputAsBytes()), key[1]);
        }
    }

    @Test
    void appliesTheLinearOptions() throws Exception {
        BarCode code39 = barCode(4, "CODE39");
        BufferedImage plain = code39.draw();
        code39.setChecksumEnabled(true);
        // The mod 43 check sums C=12, O=24, D=13, E=14, 3 and 9 to 75; 75 mod 43 is 32, the
        // character W. In the same way, PARAM sums 25+10+27+10+22 = 94, and 94 mod 43 is 8.
        assertEquals("CODE39W", read(code39.draw()).getText());

        // text off makes the image lower; a larger font, higher
        code39.setDisplayText(false);
        assertTrue(code39.draw().getHeight() < plain.getHeight());
        code39.setDisplayText(true);
        code39.setTextFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 30));
        assertTrue(code39.draw().getHeight() > plain.getHeight());

        // the start/stop characters change only the text
        BarCode codabar = barCode(1, "A1234B");
        byte[] shown = codabar.drawOutputAsBytes();
        codabar.setDisplayStartStop(false);
        // Hiding the start/stop characters must change the drawn bytes, yet the reader still
        // returns only 1234 either way, so only the printed text may differ.
        assertFalse(Arrays.equals(shown, codabar.drawOutputAsBytes()));
        assertEquals("1234", read(codabar.draw()).getText());

        // a wider ratio, a wider symbol
        BarCode ratio = barCode(20, "1234567890");
        int narrow = ratio.draw().getWidth();
        ratio.setWideNarrowRatio(3);
        assertTrue(ratio.draw().getWidth() > narrow);

        // ITF-14 bearer bars: none, above and below, a frame
        BarCode itf = barCode(24, "1540014128876");
        itf.setDisplayText(false);
        for (int bearer = 0; bearer <= 2; bearer++) {
            itf.setBearerBar(bearer);
            BufferedImage image = itf.draw();
            // Pixel (5, 0) in the top row and its twin in the bottom row are black only with
            // bearer bars. The left column at half height is black only for the frame, value 2.
            // Every variant must still decode.
            assertEquals(bearer > 0, isBlack(image, 5, 0));
            assertEquals(bearer > 0, isBlack(image, 5, image.getHeight() - 1));
            assertEquals(bearer == 2, isBlack(image, 0, image.getHeight() / 2));
            assertEquals("15400141288763", read(image).getText());
        }
    }

    @Test
    void laysOutInEachUnit() throws Exception {
        BarCode barCode = new BarCode();
        BufferedImage pixels = barCode.draw();
        // With the default unit these getters report pixels, so both must match the drawn image;
        // the height getter is compared as a float with a small tolerance.
        assertEquals(pixels.getWidth(), barCode.getGeneratedBarcodeImageWidthInPixel());
        assertEquals(pixels.getHeight(), barCode.getGeneratedBarcodeImageHeight(), 1e-3);

        // the same symbol in cm at 254 dpi (100 px/cm) and in inch at 100 dpi
        barCode.setDpi(254);
        barCode.setUOM(1);
        // 0.02 cm at 100 pixels per centimetre is 2 pixels, and 0.02 inch at 100 dpi is also 2
        // pixels, so each setting must give the default image width.
        barCode.setX(0.02f);
        barCode.setY(0.75f);
        barCode.setTextFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 3));
        BufferedImage cm = barCode.draw();
        assertEquals(pixels.getWidth(), cm.getWidth());
        // In centimetres the width getter must return the pixel width divided by 100, the pixels
        // per centimetre at 254 dpi.
        assertEquals(cm.getWidth() / 100f, barCode.getGeneratedBarcodeImageWidth(), 1e-3);
        barCode.setDpi(100);
        barCode.setUOM(2);
        barCode.setX(0.02f);
        assertEquals(pixels.getWidth(), barCode.draw().getWidth());

        // margins in the unit, white
        barCode.setLeftMargin(0.5f);
        barCode.setTopMargin(0.25f);
        BufferedImage margins = barCode.draw();
        // Still in inches at 100 dpi, the 0.5-inch left margin adds 50 pixels to the width, and
        // column 49 is its last one. Row 30 lies below the 25-pixel top margin, so it crosses the
        // bars, and that margin column must still be white there.
        assertEquals(pixels.getWidth() + 50, margins.getWidth());
        assertFalse(isBlack(margins, 49, 30));
        assertEquals("128", read(margins).getText());

        // rotation turns the image; a wanted size larger than the symbol centres it
        barCode = new BarCode();
        barCode.setOrientation(270);
        BufferedImage turned = barCode.draw();
        // A quarter turn swaps the image's width and height.
        assertEquals(pixels.getHeight(), turned.getWidth());
        assertEquals(pixels.getWidth(), turned.getHeight());
        assertEquals("128", read(turned).getText());
        barCode.setOrientation(180);
        assertEquals("128", read(barCode.draw()).getText());

        barCode = new BarCode();
        barCode.setBarcodeWidth(pixels.getWidth() + 100);
        barCode.setLeftMargin(10);
        BufferedImage wide = barCode.draw();
        assertEquals(pixels.getWidth() + 100, wide.getWidth());
        // Assuming the wanted width of default width + 100 is the whole image, as asserted above,
        // the 10-pixel left margin leaves an inner area 90 pixels wider than the symbol. Centring
        // puts the symbol 45 pixels past the margin, so column 54 is white and column 55, where
        // the first bar is expected, is black.
        assertFalse(isBlack(wide, 10 + 44, 10));
        assertTrue(isBlack(wide, 10 + 45, 10));
    }

    static BarCode twoD(int symbology, String data) {
        BarCode barCode = barCode(symbology, data);
        // A module width of 4 pixels lets the 2D tests below compute image sizes as module counts
        // times 4.
        barCode.setX(4);
        return barCode;
    }

    @Test
    void drawsQrCode() throws Exception {
        BarCode qr = twoD(201, "Hello QR");
        BufferedImage image = qr.draw();
        assertEquals("Hello QR", read(image).getText());
        // 21 modules, the smallest QR symbol's side, times 4 pixels is 84.
        assertEquals(21 * 4, image.getWidth());

        // the version is the least one taken; data that needs more takes a larger one
        qr.setQrCodeVersion(5);
        // The side grows by 4 modules for each version past 1: version 5 has 17 + 20 = 37 modules,
        // so 148 pixels.
        assertEquals((17 + 5 * 4) * 4, qr.draw().getWidth());
        qr.setCodeToEncode("x".repeat(200));
        assertTrue(qr.draw().getWidth() > (17 + 5 * 4) * 4);

        // a higher level and byte mode each need a larger symbol for the same data
        BarCode levels = twoD(201, "Hello QR Hello QR Hello QR");
        int low = levels.draw().getWidth();
        levels.setQrCodeEcl(3);
        assertTrue(levels.draw().getWidth() > low);
        BarCode numeric = twoD(201, "1234567890".repeat(4));
        Result digits = read(numeric.draw());
        numeric.setQrCodeDataMode(3);
        Result bytes = read(numeric.draw());
        // Forcing data mode 3 must put the digits in a byte segment, which the reader reports in
        // BYTE_SEGMENTS metadata; the digit-only default shows none.
        assertNull(digits.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS));
        assertTrue(bytes.getResultMetadata().containsKey(ResultMetadataType.BYTE_SEGMENTS));

        // Kanji by Shift JIS code, read as Kanji with the data mode 4 or tilde escapes
        BarCode kanji = twoD(201, "");
        // The three integer codes must read back as the three characters asserted below, through
        // data mode 4 or, with mode 0, through tilde escapes.
        kanji.setQRCodeKanjiData(new int[] { 34975, 34976, 33088 });
        kanji.setQrCodeDataMode(4);
        assertEquals("\u4e9c\u5516\u3000", read(kanji.draw()).getText());
        kanji.setQrCodeDataMode(0);
        kanji.setTildeEnabled(true);
        assertEquals("\u4e9c\u5516\u3000", read(kanji.draw()).getText());
    }

    @Test
    void drawsDataMatrix() throws Exception {
        BarCode dataMatrix = twoD(202, "Hello DM");
        assertEquals("Hello DM", read(dataMatrix.draw()).getText());

        // a fixed size: the tenth is 32 x 32; data too long for it is refused
        dataMatrix.setDataMatrixFormatMode(10);
        BufferedImage fixed = dataMatrix.draw();
        // Format mode 10 must fix the symbol at 32 modules a side, 128 pixels at X=4; data that
        // can't fit that size must then be refused, both by throwing and by returning null bytes.
        assertEquals(32 * 4, fixed.getWidth());
        assertEquals("Hello DM", read(fixed).getText());
        dataMatrix.setCodeToEncode("x".repeat(100));
        assertThrows(RuntimeException.class, dataMatrix::draw);
        assertNull(dataMatrix.drawOutputAsBytes());

        // structured append adds its codewords
        BarCode group = twoD(202, "Hello DM");
        byte[] single = group.drawOutputAsBytes();
        group.setGroupEnabled(true);
        group.setGroupItemCount(3);
        group.setGroupItemId(2);
        group.setGroupId(7);
        // The structured-append settings only need to change the written bytes here; they are not
        // read back.
        assertFalse(Arrays.equals(single, group.drawOutputAsBytes()));
    }

    @Test
    void drawsPdf417() throws Exception {
        BarCode pdf417 = twoD(203, "Hello PDF417");
        pdf417.setPdf417Ecl(5);
        pdf417.setPdf417RowCount(30);
        pdf417.setPdf417ColumnCount(3);
        pdf417.setPdf417XtoYRatio(0.25f);
        BufferedImage image = pdf417.draw();
        Result result = read(image);
        assertEquals("Hello PDF417", result.getText());
        assertEquals("5", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        // start, left row indicator, 3 data columns, right row indicator, stop: 17 modules each and 1
        assertEquals((17 * (3 + 4) + 1) * 4, image.getWidth());
        // A ratio of 0.25 makes each row 4 / 0.25 = 16 pixels high, so 30 rows take 480 pixels.
        assertEquals(30 * 16, image.getHeight());

        // the rows are the least taken: data that needs more takes more
        pdf417.setCodeToEncode("Hello PDF417 ".repeat(10));
        assertTrue(pdf417.draw().getHeight() > 30 * 16);

        // truncated drops the right row indicator and most of the stop pattern
        pdf417.setPdf417Truncated(true);
        // Truncation leaves 5 columns of 17 modules plus 1: 86 modules, 344 pixels.
        assertEquals((17 * (3 + 2) + 1) * 4, pdf417.draw().getWidth());

        BarCode macro = twoD(203, "Hello PDF417");
        macro.setGroupEnabled(true);
        macro.setGroupItemCount(3);
        macro.setGroupItemId(2);
        macro.setGroupId(1234);
        PDF417ResultMetadata segment = (PDF417ResultMetadata) read(macro.draw()).getResultMetadata()
                .get(ResultMetadataType.PDF417_EXTRA_METADATA);
        // Item id 2 comes back as segment index 1, the reader counting from zero. Group id 1234 is
        // 1 × 900 + 334 in base 900, and its two codewords, each written as three digits, give
        // 001334.
        assertEquals(1, segment.getSegmentIndex());
        assertEquals(3, segment.getSegmentCount());
        assertEquals("001334", segment.getFileId());
    }

    @Test
    void appliesEciFnc1AndTildes() throws Exception {
        // ECI 7, ISO 8859-5; the default 3, ISO 8859-1, can't take Cyrillic
        BarCode eci = twoD(201, "\u0416\u0430\u0440");
        // Without an ECI setting the Cyrillic text can't be encoded, and drawOutputAsBytes must
        // return null instead of throwing.
        assertNull(eci.drawOutputAsBytes());
        eci.setEci(7);
        assertEquals("\u0416\u0430\u0440", read(eci.draw()).getText());

        // GS1 data through FNC1 mode 1, in 2D and in Code 128
        String[][] gs1 = { { "201", "]Q3" }, { "202", "]d2" }, { "7", "]C1" } };
        for (String[] c : gs1) {
            BarCode barCode = twoD(Integer.parseInt(c[0]), "(01)09501101530003(10)ABC");
            barCode.setFnc1(1);
            Result result = read(barCode.draw());
            // The reader puts a GS character between variable-length element strings, so these are
            // removed before comparing with the AIs and data joined without brackets.
            assertEquals("010950110153000310ABC", result.getText().replace("\u001d", ""), c[0]);
            // The symbology identifier the reader reports must mark GS1 data, with its own value
            // in each of QR Code, Data Matrix and Code 128.
            assertEquals(c[1], result.getResultMetadata().get(ResultMetadataType.SYMBOLOGY_IDENTIFIER));
        }

        // tilde escapes, read only where they are on
        for (int symbology : new int[] { 201, 7 }) {
            // With escapes off the text must read back unchanged. With them on, ~~ becomes one
            // tilde and ~d067 becomes character 67, C, giving A~BC.
            BarCode tilde = twoD(symbology, "A~~B~d067");
            assertEquals("A~~B~d067", read(tilde.draw()).getText());
            tilde.setTildeEnabled(true);
            assertEquals("A~BC", read(tilde.draw()).getText());
        }
    }
}
