/*
 * Replacement for the outside barcode generator that BarCode draws through: that library can't be
 * had. The class and its one-letter members keep the names BarCode calls. It stores the settings,
 * hands the encoding to Okapi Barcode and draws the symbol black on white with Java2D.
 */
package com.a.a.a;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import uk.org.okapibarcode.backend.Codabar;
import uk.org.okapibarcode.backend.Code11;
import uk.org.okapibarcode.backend.Code128;
import uk.org.okapibarcode.backend.Code2Of5;
import uk.org.okapibarcode.backend.Code3Of9;
import uk.org.okapibarcode.backend.Code3Of9Extended;
import uk.org.okapibarcode.backend.Code93;
import uk.org.okapibarcode.backend.DataBar14;
import uk.org.okapibarcode.backend.DataBarExpanded;
import uk.org.okapibarcode.backend.DataBarLimited;
import uk.org.okapibarcode.backend.DataMatrix;
import uk.org.okapibarcode.backend.Ean;
import uk.org.okapibarcode.backend.HumanReadableLocation;
import uk.org.okapibarcode.backend.MsiPlessey;
import uk.org.okapibarcode.backend.OkapiException;
import uk.org.okapibarcode.backend.OkapiInputException;
import uk.org.okapibarcode.backend.Pdf417;
import uk.org.okapibarcode.backend.Plessey;
import uk.org.okapibarcode.backend.Postnet;
import uk.org.okapibarcode.backend.QrCode;
import uk.org.okapibarcode.backend.RoyalMail4State;
import uk.org.okapibarcode.backend.Symbol;
import uk.org.okapibarcode.backend.Upc;
import uk.org.okapibarcode.backend.UspsOneCode;
import uk.org.okapibarcode.graphics.Rectangle;
import uk.org.okapibarcode.graphics.TextAlignment;
import uk.org.okapibarcode.graphics.TextBox;

/**
 * Barcode generator: settings in, image out. Sizes are in the unit of measure.
 */
public class i {

    // image formats by C(int)
    private static final String[] FORMATS = { "png", "jpeg", "gif", "bmp" };

    // Okapi's ITF-14 puts its bars this many modules in from its own frame
    private static final int ITF14_QUIET_ZONE = 20;

    // tilde escapes: "~~" one tilde, "~dNNN" the character NNN, "~9NNNNN" a Shift JIS Kanji code
    private static final Pattern TILDE = Pattern.compile("~(~|d\\d{3}|9\\d{5})");

    private static final Charset SHIFT_JIS = Charset.forName("Shift_JIS");

    // the ECI of Shift JIS, which QR Code's Kanji mode takes
    private static final int SHIFT_JIS_ECI = 20;

    private int symbology;

    private String data = "";

    private String addOn = "";

    private boolean checkCharacter;

    private float moduleWidth;

    private float barHeight;

    private boolean showText = true;

    private Font font;

    private boolean showStartStop = true;

    private float wideNarrowRatio = 2.0f;

    private int bearerBar;

    private float horizontalBearer;

    private float verticalBearer;

    private int unit;

    private int dpi = 72;

    private float leftMargin;

    private float rightMargin;

    private float topMargin;

    private float bottomMargin;

    private int rotation;

    private float wantedWidth;

    private float wantedHeight;

    private int imageFormat;

    private boolean tildeEnabled;

    private int eci = 3;

    private int fnc1Mode;

    private int applicationIndicator;

    // 2D settings
    private int dataMode;

    private int errorLevel;

    private int rows;

    private int columns;

    private int version;

    private int formatSize;

    private boolean truncated;

    private boolean structuredAppend;

    private int segmentCount;

    private int segmentIndex;

    private int parity;

    private int fileId;

    // layout of the last draw, in pixels; the symbol's own coordinates are in modules
    private double module;

    private double symbolLeft;

    // the symbol with its text, turned
    private double turnedWidth;

    private double turnedHeight;

    private int pixelWidth;

    private int pixelHeight;

    /** Sets the generator symbology code. */
    public void a(int symbology) {
        this.symbology = symbology;
    }

    /** Sets the data to encode. */
    public void b(String data) {
        this.data = data;
    }

    /** Sets the add-on digits of the "+2" and "+5" symbologies. */
    public void c(String addOn) {
        this.addOn = addOn;
    }

    /** Adds the optional check character where the symbology has one. */
    public void a(boolean checkCharacter) {
        this.checkCharacter = checkCharacter;
    }

    /** Sets X, the narrow bar or module width. */
    public void c(float moduleWidth) {
        this.moduleWidth = moduleWidth;
    }

    /** Sets Y, the bar height (the row height of PDF417). */
    public void d(float barHeight) {
        this.barHeight = barHeight;
    }

    /** Draws the human-readable text under the bars. */
    public void g(boolean showText) {
        this.showText = showText;
    }

    /** Sets the text font, its size in points; null: plain 11-point sans-serif. */
    public void c(Font font) {
        this.font = font;
    }

    /** Shows the start/stop characters in the text. */
    public void j(boolean showStartStop) {
        this.showStartStop = showStartStop;
    }

    /** Sets the wide-to-narrow ratio. */
    public void m(float wideNarrowRatio) {
        this.wideNarrowRatio = wideNarrowRatio;
    }

    /** Sets the ITF-14 bearer bars: 0 none, 1 above and below, 2 a frame. */
    public void x(int bearerBar) {
        this.bearerBar = bearerBar;
    }

    /** Sets the thickness of the horizontal bearer bars. */
    public void n(float horizontalBearer) {
        this.horizontalBearer = horizontalBearer;
    }

    /** Sets the thickness of the vertical bearer bars. */
    public void o(float verticalBearer) {
        this.verticalBearer = verticalBearer;
    }

    /** Sets the unit of measure: 0 pixel, 1 cm, 2 inch. */
    public void r(int unit) {
        this.unit = unit;
    }

    /** Sets the resolution in dpi. */
    public void v(int dpi) {
        this.dpi = dpi;
    }

    /** Sets the left margin. */
    public void f(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    /** Sets the right margin. */
    public void g(float rightMargin) {
        this.rightMargin = rightMargin;
    }

    /** Sets the top margin. */
    public void h(float topMargin) {
        this.topMargin = topMargin;
    }

    /** Sets the bottom margin. */
    public void i(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /** Sets the clockwise rotation in degrees: 0, 90, 180, 270. */
    public void w(int rotation) {
        this.rotation = rotation;
    }

    /** Sets the wanted width without margins; 0 or less: the symbol's own. */
    public void a(float wantedWidth) {
        this.wantedWidth = wantedWidth;
    }

    /** Sets the wanted height without margins; 0 or less: the symbol's own. */
    public void b(float wantedHeight) {
        this.wantedHeight = wantedHeight;
    }

    /** Sets the image format: 0 PNG, 1 JPEG, 2 GIF, 3 BMP. */
    public void C(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    /** Turns tilde escapes on. */
    public void b(boolean tildeEnabled) {
        this.tildeEnabled = tildeEnabled;
    }

    /** Sets the ECI assignment number. */
    public void o(int eci) {
        this.eci = eci;
    }

    /** Sets the FNC1 mode: 0 none, 1 GS1, 2 AIM. */
    public void p(int fnc1Mode) {
        this.fnc1Mode = fnc1Mode;
    }

    /** Sets the AIM application indicator. */
    public void q(int applicationIndicator) {
        this.applicationIndicator = applicationIndicator;
    }

    /** Sets the 2D data mode. */
    public void b(int dataMode) {
        this.dataMode = dataMode;
    }

    /** Sets the error correction level of QR Code or PDF417. */
    public void c(int errorLevel) {
        this.errorLevel = errorLevel;
    }

    /** Sets the PDF417 row count. */
    public void d(int rows) {
        this.rows = rows;
    }

    /** Sets the PDF417 data column count. */
    public void e(int columns) {
        this.columns = columns;
    }

    /** Sets the smallest QR Code version. */
    public void n(int version) {
        this.version = version;
    }

    /** Sets the Data Matrix format: 0 automatic, else a fixed size. */
    public void i(int formatSize) {
        this.formatSize = formatSize;
    }

    /** Draws truncated PDF417. */
    public void c(boolean truncated) {
        this.truncated = truncated;
    }

    /** Turns QR Code or Data Matrix structured append on. */
    public void e(boolean structuredAppend) {
        this.structuredAppend = structuredAppend;
    }

    /** Turns Macro PDF417 on. */
    public void d(boolean structuredAppend) {
        this.structuredAppend = structuredAppend;
    }

    /** Sets the QR Code or Data Matrix symbol count. */
    public void j(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    /** Sets the Macro PDF417 segment count. */
    public void f(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    /** Sets this QR Code or Data Matrix symbol's position, from 1. */
    public void k(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    /** Sets this Macro PDF417 segment's index, from 1. */
    public void g(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    /** Sets the QR Code structured append parity. */
    public void m(int parity) {
        this.parity = parity;
    }

    /** Sets the Data Matrix file id. */
    public void l(int fileId) {
        this.fileId = fileId;
    }

    /** Sets the Macro PDF417 file id. */
    public void h(int fileId) {
        this.fileId = fileId;
    }

    /**
     * Draws and returns the image.
     *
     * @throws OkapiException where the symbology can't take the data; IllegalArgumentException where
     *             it can't take a setting
     */
    public BufferedImage a() {
        Symbol symbol = encode();
        BufferedImage image = new BufferedImage(pixelWidth, pixelHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        paint(g, symbol);
        g.dispose();
        return image;
    }

    /**
     * Draws and writes the image in the image format; false where the data can't be encoded or no
     * writer takes the format.
     */
    public boolean a(OutputStream output) throws IOException {
        if (imageFormat < 0 || imageFormat >= FORMATS.length)
            return false;

        BufferedImage image;
        try {
            image = a();
        } catch (OkapiException | IllegalArgumentException e) {
            return false;
        }
        return ImageIO.write(image, FORMATS[imageFormat], output);
    }

    /**
     * Draws and writes the image file at the path; false, and no file, as for a(OutputStream).
     */
    public boolean a(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!a(bytes))
            return false;

        Files.write(Paths.get(path), bytes.toByteArray());
        return true;
    }

    /**
     * Draws on the caller's graphics, scaled to fit inside the area from its top-left corner.
     */
    public void a(Graphics2D graphics, Rectangle2D area) {
        Symbol symbol = encode();
        Graphics2D g = (Graphics2D) graphics.create();
        double scale = Math.min(area.getWidth() / pixelWidth, area.getHeight() / pixelHeight);
        g.translate(area.getX(), area.getY());
        g.scale(scale, scale);
        paint(g, symbol);
        g.dispose();
    }

    /** @return the last drawn image's width in the unit of measure */
    public float bb() {
        return pixelWidth / toPixels(1.0f);
    }

    /** @return the last drawn image's height in the unit of measure */
    public float cb() {
        return pixelHeight / toPixels(1.0f);
    }

    /** @return the last drawn image's width in pixels */
    public int db() {
        return pixelWidth;
    }

    /** @return the last drawn image's height in pixels */
    public int eb() {
        return pixelHeight;
    }

    private float toPixels(float size) {
        if (unit == 1)
            return size * dpi / 2.54f;
        if (unit == 2)
            return size * dpi;
        return size;
    }

    /*
     * Builds the Okapi symbol from the settings, encodes the data and lays out the image.
     */
    private Symbol encode() {
        module = toPixels(moduleWidth);
        Symbol symbol = createSymbol();

        // Okapi's units are modules: the bar height and the font are given in modules
        symbol.setBarHeight(Math.max(1, Math.round((float) (toPixels(barHeight) / module))));
        Font textFont = font != null ? font : new Font(Font.SANS_SERIF, Font.PLAIN, 11);
        symbol.setFont(textFont.deriveFont((float) (textFont.getSize2D() * dpi / 72 / module)));
        if (!showText)
            symbol.setHumanReadableLocation(HumanReadableLocation.NONE);

        boolean kanji = symbology == 103 && (tildeEnabled || dataMode == 4);
        String content = unescape(data, kanji);
        if (symbol.supportsEci())
            symbol.setEciMode(kanji && content.chars().anyMatch(c -> c > 0xff) ? SHIFT_JIS_ECI : eci);

        if (symbology == 26 || symbology == 44 || symbology == 45 || fnc1Mode == 1 && symbol.supportsGs1()) {
            // GS1 data: Okapi writes the AIs in brackets
            symbol.setDataType(Symbol.DataType.GS1);
            content = content.replace('(', '[').replace(')', ']');
        }

        // DataBar Omnidirectional, Stacked and Limited take the GTIN without its AI
        if (symbology >= 40 && symbology <= 43 && content.startsWith("(01)"))
            content = content.substring(4);

        // Okapi adds the check digit itself: data of full length gives its own, checked below
        int lengthWithCheckDigit = lengthWithCheckDigit();
        String withCheckDigit = lengthWithCheckDigit > 0 && content.length() == lengthWithCheckDigit ? content
                : null;
        if (withCheckDigit != null)
            content = content.substring(0, content.length() - 1);

        int addOnLength = addOnLength();
        if (addOnLength > 0) {
            if (addOn.isEmpty() || addOn.length() > addOnLength)
                throw new OkapiInputException("The add-on takes 1 to " + addOnLength + " digits");
            content += "+" + "0".repeat(addOnLength - addOn.length()) + addOn;
        }

        symbol.setContent(content);
        if (withCheckDigit != null && !symbol.getHumanReadableText().endsWith(withCheckDigit))
            throw new OkapiInputException("Wrong check digit in " + withCheckDigit);

        // the QR Code version and the PDF417 rows are the least the symbol takes
        if (symbol instanceof QrCode && (symbol.getWidth() - 17) / 4 < version) {
            ((QrCode) symbol).setPreferredVersion(version);
            symbol.setContent(content);
        }
        if (symbol instanceof Pdf417 && ((Pdf417) symbol).getRows() < rows) {
            ((Pdf417) symbol).setRows(rows);
            symbol.setContent(content);
        }

        if (symbology == 18)
            addBearerBars(symbol);

        layout(symbol);
        return symbol;
    }

    private Symbol createSymbol() {
        switch (symbology) {
        case 0:
            Codabar codabar = new Codabar();
            codabar.setModuleWidthRatio(wideNarrowRatio);
            return codabar;
        case 1:
            Code11 code11 = new Code11();
            code11.setModuleWidthRatio(wideNarrowRatio);
            // Okapi always adds the check character C; K is the optional one
            code11.setCheckDigitCount(checkCharacter ? 2 : 1);
            return code11;
        case 2:
            return code2Of5(Code2Of5.ToFMode.INDUSTRIAL);
        case 3:
            Code3Of9 code39 = new Code3Of9();
            code39.setModuleWidthRatio(wideNarrowRatio);
            if (checkCharacter)
                code39.setCheckDigit(Code3Of9.CheckDigit.MOD43);
            return code39;
        case 4:
            Code3Of9Extended code39Extended = new Code3Of9Extended();
            code39Extended.setModuleWidthRatio(wideNarrowRatio);
            if (checkCharacter)
                code39Extended.setCheckDigit(Code3Of9Extended.CheckDigit.MOD43);
            return code39Extended;
        case 5:
            return new Code93();
        case 22:
        case 26:
            return new Code128();
        case 23:
            return new Code128(Code128.CodeSet.A);
        case 24:
            return new Code128(Code128.CodeSet.B);
        case 25:
            return new Code128(Code128.CodeSet.C);
        case 7:
        case 8:
        case 9:
            return new Ean(Ean.Mode.EAN8);
        case 10:
        case 11:
        case 12:
        case 15:
        case 16:
        case 47:
            return new Ean(Ean.Mode.EAN13);
        case 13:
            return code2Of5(Code2Of5.ToFMode.DP_IDENTCODE);
        case 14:
            return code2Of5(checkCharacter ? Code2Of5.ToFMode.INTERLEAVED_WITH_CHECK_DIGIT
                    : Code2Of5.ToFMode.INTERLEAVED);
        case 18:
            return code2Of5(Code2Of5.ToFMode.ITF14);
        case 19:
            return code2Of5(Code2Of5.ToFMode.DP_LEITCODE);
        case 20:
            MsiPlessey msi = new MsiPlessey();
            msi.setModuleWidthRatio(wideNarrowRatio);
            if (checkCharacter)
                msi.setCheckDigit(MsiPlessey.CheckDigit.MOD10);
            return msi;
        case 21:
            Plessey plessey = new Plessey();
            plessey.setModuleWidthRatio(wideNarrowRatio);
            return plessey;
        case 31:
            return new Postnet(Postnet.Mode.PLANET);
        case 32:
            return new Postnet(Postnet.Mode.POSTNET);
        case 33:
            return new RoyalMail4State();
        case 46:
            return new UspsOneCode();
        case 34:
        case 35:
        case 36:
            return new Upc(Upc.Mode.UPCA);
        case 37:
        case 38:
        case 39:
            return new Upc(Upc.Mode.UPCE);
        case 40:
            return new DataBar14(DataBar14.Mode.LINEAR);
        case 41:
            return new DataBar14(DataBar14.Mode.STACKED);
        case 42:
            return new DataBar14(DataBar14.Mode.OMNI);
        case 43:
            return new DataBarLimited();
        case 44:
        case 45:
            DataBarExpanded expanded = new DataBarExpanded();
            expanded.setStacked(symbology == 45);
            return expanded;
        case 101:
            Pdf417 pdf417 = new Pdf417(truncated ? Pdf417.Mode.TRUNCATED : Pdf417.Mode.NORMAL);
            pdf417.setForceByteCompaction(dataMode == 1);
            pdf417.setPreferredEccLevel(errorLevel);
            pdf417.setDataColumns(columns);
            if (structuredAppend) {
                pdf417.setStructuredAppendTotal(segmentCount);
                pdf417.setStructuredAppendPosition(segmentIndex);
                pdf417.setStructuredAppendFileId(macroFileId());
                pdf417.setStructuredAppendIncludeSegmentCount(true);
            }
            return pdf417;
        case 102:
            DataMatrix dataMatrix = new DataMatrix();
            dataMatrix.setPreferredSize(formatSize);
            if (structuredAppend) {
                dataMatrix.setStructuredAppendTotal(segmentCount);
                dataMatrix.setStructuredAppendPosition(segmentIndex);
                dataMatrix.setStructuredAppendFileId(fileId);
            }
            return dataMatrix;
        case 103:
            QrCode qrCode = new QrCode();
            qrCode.setForceByteCompaction(dataMode == 3);
            qrCode.setPreferredEccLevel(QrCode.EccLevel.values()[errorLevel]);
            return qrCode;
        default:
            throw new OkapiInputException("Unknown symbology " + symbology);
        }
    }

    /*
     * Reads the tilde escapes where they are on, and the Kanji codes where kanji is true.
     */
    private String unescape(String text, boolean kanji) {
        Matcher escape = TILDE.matcher(text);
        StringBuilder out = new StringBuilder();
        while (escape.find()) {
            String code = escape.group(1);
            String replacement = escape.group();
            if (code.charAt(0) == '9' && kanji) {
                int sjis = Integer.parseInt(code.substring(1));
                replacement = new String(new byte[] { (byte) (sjis >> 8), (byte) sjis }, SHIFT_JIS);
            } else if (tildeEnabled && code.equals("~")) {
                replacement = "~";
            } else if (tildeEnabled && code.charAt(0) == 'd') {
                replacement = String.valueOf((char) Integer.parseInt(code.substring(1)));
            }
            escape.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        escape.appendTail(out);
        return out.toString();
    }

    // the Macro PDF417 file id: base 900 codewords of three digits each
    private String macroFileId() {
        String id = "";
        for (int rest = fileId; id.isEmpty() || rest > 0; rest /= 900)
            id = String.format("%03d", rest % 900) + id;
        return id;
    }

    private Code2Of5 code2Of5(Code2Of5.ToFMode mode) {
        Code2Of5 symbol = new Code2Of5(mode);
        symbol.setModuleWidthRatio(wideNarrowRatio);
        return symbol;
    }

    // length of the data with its check digit, for the symbologies whose check digit Okapi adds
    private int lengthWithCheckDigit() {
        switch (symbology) {
        case 7: case 8: case 9: case 37: case 38: case 39:
            return 8;
        case 13: case 34: case 35: case 36:
            return 12;
        case 10: case 11: case 12: case 15: case 16: case 47:
            return 13;
        case 18: case 19: case 40: case 41: case 42: case 43:
            return 14;
        default:
            return 0;
        }
    }

    // digits of the add-on, 0 where the symbology has none
    private int addOnLength() {
        switch (symbology) {
        case 8: case 11: case 35: case 38:
            return 2;
        case 9: case 12: case 16: case 36: case 39:
            return 5;
        default:
            return 0;
        }
    }

    /*
     * Replaces Okapi's own ITF-14 frame by the bearer bars asked for.
     */
    private void addBearerBars(Symbol symbol) {
        List<Rectangle> bars = symbol.getRectangles();
        int width = symbol.getWidth();
        int height = symbol.getHeight() - symbol.getHumanReadableHeight();
        bars.removeIf(bar -> bar.x < ITF14_QUIET_ZONE || bar.x >= width - ITF14_QUIET_ZONE);

        double horizontal = toPixels(horizontalBearer) / module;
        double vertical = toPixels(verticalBearer) / module;
        if (bearerBar == 1 || bearerBar == 2) {
            bars.add(new Rectangle(0, 0, width, horizontal));
            bars.add(new Rectangle(0, height - horizontal, width, horizontal));
        }
        if (bearerBar == 2) {
            bars.add(new Rectangle(0, 0, vertical, height));
            bars.add(new Rectangle(width - vertical, 0, vertical, height));
        }
    }

    /*
     * Sizes the image: the symbol with its text, rotated, within the wanted size and the margins.
     */
    private void layout(Symbol symbol) {
        double right = symbol.getWidth();
        symbolLeft = 0;
        for (TextBox text : symbol.getTexts()) {
            symbolLeft = Math.min(symbolLeft, text.x);
            right = Math.max(right, text.x + text.width);
        }
        double contentWidth = (right - symbolLeft) * module;
        double contentHeight = symbol.getHeight() * module;

        boolean sideways = quarterTurns() % 2 == 1;
        turnedWidth = sideways ? contentHeight : contentWidth;
        turnedHeight = sideways ? contentWidth : contentHeight;
        double width = Math.max(turnedWidth, toPixels(wantedWidth));
        double height = Math.max(turnedHeight, toPixels(wantedHeight));
        pixelWidth = (int) Math.ceil(toPixels(leftMargin) + width + toPixels(rightMargin) - 1e-3);
        pixelHeight = (int) Math.ceil(toPixels(topMargin) + height + toPixels(bottomMargin) - 1e-3);
    }

    private int quarterTurns() {
        return Math.floorMod(rotation / 90, 4);
    }

    /*
     * Paints white the laid-out image, then the symbol black, centred in the space left by the
     * margins.
     */
    private void paint(Graphics2D g, Symbol symbol) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, pixelWidth, pixelHeight);
        g.setColor(Color.BLACK);

        int turns = quarterTurns();
        double innerWidth = pixelWidth - toPixels(leftMargin) - toPixels(rightMargin);
        double innerHeight = pixelHeight - toPixels(topMargin) - toPixels(bottomMargin);
        g.translate(toPixels(leftMargin) + (innerWidth - turnedWidth) / 2,
                toPixels(topMargin) + (innerHeight - turnedHeight) / 2);
        g.translate(turns == 1 || turns == 2 ? turnedWidth : 0, turns >= 2 ? turnedHeight : 0);
        g.rotate(turns * Math.PI / 2);
        g.scale(module, module);
        g.translate(-symbolLeft, 0);

        for (Rectangle bar : symbol.getRectangles())
            g.fill(new Rectangle2D.Double(bar.x, bar.y, bar.width, bar.height));

        g.setFont(symbol.getFont());
        for (TextBox text : symbol.getTexts()) {
            String s = text.text;
            // the * of Code 39 and the A-D of Codabar
            if (!showStartStop && (symbology == 0 || symbology == 3))
                s = s.substring(1, s.length() - 1);

            double textWidth = g.getFontMetrics().getStringBounds(s, g).getWidth();
            double x = text.x + (text.width - textWidth) / 2;
            if (text.alignment == TextAlignment.LEFT)
                x = text.x;
            else if (text.alignment == TextAlignment.RIGHT)
                x = text.x + text.width - textWidth;
            g.drawString(s, (float) x, (float) text.y);
        }
    }
}
