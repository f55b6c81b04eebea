/*
 * Holds the settings of one barcode as plain fields, filled through setters or from a string map
 * by matchBarcodeParam, and turns them into a newly built object of type i each time a draw method
 * runs. createGenerator chooses the path by the symbology field: 201, 202 and 203 go to their own
 * builders, and every other code goes through a shared path that translates it with
 * mapSymbologyCode. Every path ends in applyCommonSettings, which passes unit, margins,
 * resolution, rotation, image format and the size reduced by the margins. The last built object
 * stays in the generator field so the generated-size getters can read it later, which means those
 * getters need a draw call first.
 */
package com.ixteren.barcode;

import com.a.a.a.i;
import com.ixteren.barcode.jasper.IRenderer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * Parameterized barcode which builds a generator for the selected symbology and draws it.
 */
public class BarCode implements Serializable, IRenderer, IBarCode {

    // barcode attributes
    private int symbology;

    /**
     * Text passed to every path; setQRCodeKanjiData replaces it with a "~9"-prefixed number
     * sequence, and a value given to setCodeToEncode is passed on as it is, including null.
     */
    private String codeToEncode;

    /**
     * Read only on the shared path; the three 2D builders never pass it.
     */
    private String supplementCode;

    /**
     * Like supplementCode, only the shared path passes this flag.
     */
    private boolean checksumEnabled;

    /**
     * Integer unit code passed on every path through applyCommonSettings; matchBarcodeParam reads
     * it from the "barcodeUnit" key, not from a key named uom.
     */
    protected int uom;

    // x, y
    private float xPosition;

    /**
     * Only the shared path reads this; the three 2D builders pass xPosition twice and never use
     * yPosition.
     */
    private float yPosition;

    // margins (padding)
    protected float leftMargin;

    /**
     * The margins are subtracted from barcodeWidth and barcodeHeight in applyCommonSettings as
     * well as passed on separately, so raising a margin lowers the size value passed for the
     * symbol.
     */
    protected float rightMargin;

    protected float topMargin;

    protected float bottomMargin;

    // dpi (resolution)
    protected int dpi;

    // orientation (rotation)
    protected int orientation;

    // entire barcode image size
    protected float barcodeWidth;

    /**
     * Zero by default, so nonzero margins with no size set give a negative value in
     * applyCommonSettings, e.g. top 5 and bottom 5 pass -10 as the height.
     */
    protected float barcodeHeight;

    // text attributes
    private boolean displayText;

    /**
     * Can become null when matchBarcodeParam gets an unparsable "text-font" value, because the
     * null from parseFont is stored as is.
     */
    private Font textFont;

    private boolean displayStartStop;

    /**
     * Default 2.0; passed only on the shared path, with no range check.
     */
    private float wideNarrowRatio;

    /**
     * Read only when symbology is 24; other shared-path symbologies receive 0 whatever this holds.
     */
    private int bearerBar;

    // enable tilde (~) interpretation
    protected boolean tildeEnabled = false;

    // recognize ECI
    protected int eci;

    // FNC1 support
    protected int fnc1Mode;

    /**
     * No map key sets this; only setApplicationIndicator changes it from its default of 0.
     */
    protected int applicationIndicator;

    // dataMatrix specific
    private int dataMatrixDataMode;

    /**
     * Both Data Matrix fields are read only by createDataMatrix.
     */
    private int dataMatrixFormatMode;

    // qrcode specific
    private int qrCodeDataMode;

    /**
     * The QR fields are read only by createQrCode; the version defaults to 1 while data mode and
     * ecl default to 0.
     */
    private int qrCodeEcl;

    private int qrCodeVersion;

    // pdf417
    private int pdf417DataMode;

    /**
     * The PDF417 fields are read only by createPdf417, with defaults data mode 1, ecl 2, 3 rows
     * and 5 columns.
     */
    private int pdf417Ecl;

    private int pdf417RowCount;

    private int pdf417ColumnCount;

    private boolean pdf417Truncated;

    /**
     * Divisor for the second float passed in createPdf417: with the default x of 2.0 and 0.333333
     * it gives about 6.0; a ratio of 0 gives float Infinity rather than an exception.
     */
    private float pdf417XtoYRatio;

    // Group
    private boolean groupEnabled;

    /**
     * The group fields reach only the three 2D builders; the shared path never passes them.
     */
    private int groupItemCount;

    private int groupItemId;

    private int groupId;

    /**
     * Integer code passed on every path through C in applyCommonSettings.
     */
    private int imageFormat;

    /**
     * Object built by the most recent draw call; null until then and replaced, not reused, on each
     * draw, so setter calls made after a draw show only in the next one.
     */
    private i generator;

    /**
     * The defaults make a new instance drawable without any setter: symbology 7, which
     * mapSymbologyCode turns into 22, the text "128", 72 dpi, rotation 0 and all margins and sizes
     * zero.
     */
    public BarCode() {
        symbology = 7;
        eci = 3;
        fnc1Mode = 0;
        applicationIndicator = 0;

        // default uom
        uom = 0;

        // default margins
        leftMargin = 0.0f;
        topMargin = 0.0f;
        rightMargin = 0.0f;
        bottomMargin = 0.0f;

        // default dpi
        dpi = 72;

        // default orientation
        orientation = 0;

        // default barcode image size
        barcodeWidth = 0.0f;
        barcodeHeight = 0.0f;

        generator = null;

        codeToEncode = "128";
        supplementCode = "";

        checksumEnabled = false;
        bearerBar = 0;

        displayText = true;
        textFont = new Font("Arial", Font.PLAIN, 11);

        xPosition = 2.0f;
        yPosition = 75.0f;

        dataMatrixDataMode = 0;
        dataMatrixFormatMode = 0;

        groupEnabled = false;
        groupId = 0;
        groupItemCount = 0;
        groupItemId = 0;
        
        qrCodeDataMode = 0;
        qrCodeEcl = 0;
        qrCodeVersion = 1;

        pdf417DataMode = 1;
        pdf417Ecl = 2;
        pdf417RowCount = 3;
        pdf417ColumnCount = 5;
        pdf417Truncated = false;
        pdf417XtoYRatio = 0.333333f;

        displayStartStop = true;

        wideNarrowRatio = 2.0f;
        
        imageFormat = 0;

    }

    /**
     * Create the generator for the current symbology.
     * 
     * @return The generator.
     */
    protected i createGenerator() {
        // The 2D codes return before the shared object is built, so supplement, checksum, text
        // display, font, y position, start/stop display and wide/narrow ratio never reach those
        // paths.
        if (symbology == 201) {
            return createQrCode();
        }

        if (symbology == 202) {
            return createDataMatrix();
        }
        
        if (symbology == 203) 
            return createPdf417();

        // This local shadows the field; createGenerator only returns the object, and the draw
        // methods store it in the field.
        i generator = new i();

        // set common properties
        generator.a(this.mapSymbologyCode(symbology));
        generator.b(codeToEncode);
        generator.c(supplementCode);
        generator.a(checksumEnabled);

        // Only symbology 24 passes bearerBar, and it also passes xPosition through n and o; the
        // else branch passes 0 so every other shared-path symbology gets 0 whatever bearerBar
        // holds.
        if (symbology == 24) {

            // set bearer bar type
            generator.x(bearerBar);
            generator.n(xPosition);
            generator.o(xPosition);
        } else {
            generator.x(0);
        }

        // These shared-path values are passed before applyCommonSettings runs, so the common calls
        // always come after them.
        generator.g(displayText);
        generator.c(textFont);
        generator.c(xPosition);
        generator.d(yPosition);

        generator.j(displayStartStop);

        generator.m(wideNarrowRatio);

        // set other common parameters
        this.applyCommonSettings(generator);

        return generator;
    }

    /*
     * Map from symbology code to generator symbology code.
     */
    private int mapSymbologyCode(int symCode) {
        // Starting at 22, like the default branch, means any code outside 1-42 and 201-203, such
        // as 0 or 99, yields 22, the same as code 7.
        int genCode = 22;

        // The codes map out of order: 1-6 give 0-5, 7-10 give 22-25, 11-16 give 7-12, 17 gives 26,
        // 18 gives 13, 19 gives 46, 20-22 give 14-16, 23 gives 47, 24-27 give 18-21, 28-42 give
        // 31-45, and 201, 202, 203 give 103, 102, 101.
        switch (symCode) {
        case 1:
            genCode = 0;
            break;

        case 2:
            genCode = 1;
            break;

        case 3:
            genCode = 2;
            break;

        case 4:
            genCode = 3;
            break;

        case 5:
            genCode = 4;
            break;

        case 6:
            genCode = 5;
            break;

        case 7:
            genCode = 22;
            break;

        case 8:
            genCode = 23;
            break;

        case 9:
            genCode = 24;
            break;

        case 10:
            genCode = 25;
            break;

        case 11:
            genCode = 7;
            break;

        case 12:
            genCode = 8;
            break;

        case 13:
            genCode = 9;
            break;

        case 14:
            genCode = 10;
            break;

        case 15:
            genCode = 11;
            break;

        case 16:
            genCode = 12;
            break;

        case 17:
            genCode = 26;
            break;

        case 18:
            genCode = 13;
            break;

        case 19:
            genCode = 46;
            break;

        case 20:
            genCode = 14;
            break;

        case 21:
            genCode = 15;
            break;

        case 22:
            genCode = 16;
            break;

        case 23:
            genCode = 47;
            break;

        case 24:
            genCode = 18;
            break;

        case 25:
            genCode = 19;
            break;

        case 26:
            genCode = 20;
            break;

        case 27:
            genCode = 21;
            break;

        case 28:
            genCode = 31;
            break;

        case 29:
            genCode = 32;
            break;

        case 30:
            genCode = 33;
            break;

        case 31:
            genCode = 34;
            break;

        case 32:
            genCode = 35;
            break;

        case 33:
            genCode = 36;
            break;

        case 34:
            genCode = 37;
            break;

        case 35:
            genCode = 38;
            break;

        case 36:
            genCode = 39;
            break;

        case 37:
            genCode = 40;
            break;

        case 38:
            genCode = 41;
            break;

        case 39:
            genCode = 42;
            break;

        case 40:
            genCode = 43;
            break;

        case 41:
            genCode = 44;
            break;

        case 42:
            genCode = 45;
            break;

        // These three match the constants the 2D builders pass directly; createGenerator returns
        // before calling this method for them, so these cases only matter if that dispatch
        // changes.
        case 201:
            genCode = 103;
            break;

        case 202:
            genCode = 102;
            break;

        case 203:
            genCode = 101;
            break;
        
        default:
            // assigned a default
            genCode = 22;
            break;
        }

        return genCode;
    }

    /**
     * Each draw overload rebuilds the object from the current fields before use; this one returns
     * the boolean from the stream call.
     */
    public boolean draw(OutputStream output) throws Exception {
        generator = createGenerator();
        return generator.a(output);
    }

    /**
     * Returns the image from the rebuilt object's a() call.
     */
    public BufferedImage draw() throws Exception {
        generator = createGenerator();
        return generator.a();
    }

    /**
     * Draws the barcode and returns the image bytes, or null if drawing failed.
     */
    public byte[] drawOutputAsBytes() throws Exception {
        generator = createGenerator();

        // Bytes are collected in memory; when draw(OutputStream) returns false the method returns
        // null rather than a partial array, and an exception propagates to the caller.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (this.draw(output))
            return output.toByteArray();
        else
            return null;
    }

    /**
     * The string is forwarded to a(String) on the rebuilt object and the boolean result returned.
     */
    public boolean draw(String text) throws Exception {
        generator = createGenerator();
        return generator.a(text);
    }

    /**
     * Draws into the caller's Graphics2D within the given area and returns nothing.
     */
    public void draw(Graphics2D g2d, Rectangle2D area) throws Exception {
        generator = createGenerator();
        generator.a(g2d, area);
    }

    /**
     * apply common properties after properties are set to an instance of generator.
     * 
     * @param generator
     *            The generator have set properties.
     */
    private void applyCommonSettings(i generator) {
        // set tilde enabled
        generator.b(tildeEnabled);
        // eci defaults to 3 in the constructor, so a value is passed even when no setter or map
        // key has set it.
        generator.o(eci);

        // FNC1 support
        generator.p(fnc1Mode);

        // set application indicator
        generator.q(applicationIndicator);

        // set unit of measure
        generator.r(uom);

        // set margins (padding)
        generator.f(leftMargin);
        generator.g(rightMargin);
        generator.h(topMargin);
        generator.i(bottomMargin);

        // set dpi and rotation
        generator.v(dpi);
        generator.w(orientation);

        // set entire barcode image dimension without margins
        generator.a(barcodeWidth - leftMargin - rightMargin);
        // Same rule as the width line above it: width 200 with left 10 and right 15 passes 175,
        // and height 100 with top 10 and bottom 5 passes 85.
        generator.b(barcodeHeight - topMargin - bottomMargin);

        // Runs last in every builder, so the image format is the final value passed before the
        // object is returned.
        generator.C(imageFormat);
    }

    /**
     * Passes 103 directly, the same value mapSymbologyCode gives for 201, and only the text,
     * QR-specific ints, group values and x position before the common settings; b(qrCodeDataMode)
     * is the int overload, separate from b(codeToEncode).
     */
    private i createQrCode() {
        // generate only for QRCode symbology
        i generator = new i();
        generator.a(103);
        generator.b(codeToEncode);

        // data mode
        generator.b(qrCodeDataMode);

        // ecl
        generator.c(qrCodeEcl);

        // group
        generator.e(groupEnabled);
        // The QR builder passes groupId through m, Data Matrix through l and PDF417 through h, so
        // copying group lines from one builder into another changes which calls are made.
        generator.j(groupItemCount);
        generator.k(groupItemId);

        // groupid
        generator.m(groupId);

        // version
        generator.n(qrCodeVersion);

        generator.c(xPosition);
        generator.d(xPosition);

        // set other common parameters - margins, barcode image size, etc
        this.applyCommonSettings(generator);

        return generator;
    }

    /**
     * Mirrors createQrCode but with code 102, the format mode through i(int) and groupId through
     * l, and no version value.
     */
    private i createDataMatrix() {
        // generate only for dataMatrix
        i generator = new i();
        generator.a(102);
        generator.b(codeToEncode);

        // data mode
        generator.b(dataMatrixDataMode);

        // format mode index
        generator.i(dataMatrixFormatMode);

        // group
        generator.e(groupEnabled);
        generator.j(groupItemCount);
        generator.k(groupItemId);

        // groupid
        generator.l(groupId);

        generator.c(xPosition);
        generator.d(xPosition);

        // set other common parameters - margins, barcode image size, etc
        this.applyCommonSettings(generator);

        return generator;
    }

    /**
     * Builds the text as "~9" followed by each number in decimal, e.g. {123, 45} gives
     * "~9123~945"; an empty array gives the empty string, and null returns early, keeping the
     * previous text. Only codeToEncode changes, so symbology must be 201 separately for the QR
     * builder to receive it.
     */
    public void setQRCodeKanjiData(int[] kanjiCode) {
        StringBuffer sb = new StringBuffer();

        if (kanjiCode == null) {
            return;
        }

        for (int i = 0; i < kanjiCode.length; i++) {
            sb.append("~9").append(kanjiCode[i]);
        }

        codeToEncode = sb.toString();
    }
    
    /**
     * Uses code 101 and, unlike the other 2D builders, passes the second float as xPosition
     * divided by pdf417XtoYRatio instead of xPosition itself.
     */
    private i createPdf417() {
        // generate for PDF417
        i generator = new i();
        generator.a(101);
        generator.b(codeToEncode);

        // data mode
        generator.b(pdf417DataMode);

        generator.c(pdf417Ecl);
        generator.d(pdf417RowCount);
        generator.e(pdf417ColumnCount);
        // The boolean overload of c, distinct from c(pdf417Ecl) with an int above and c(xPosition)
        // with a float below.
        generator.c(pdf417Truncated);

        // group
        generator.d(groupEnabled);
        generator.f(groupItemCount);
        generator.g(groupItemId);

        // groupid
        generator.h(groupId);

        generator.c(xPosition);
        generator.d(xPosition / pdf417XtoYRatio);

        // set other common parameters - margins, barcode image size, etc
        this.applyCommonSettings(generator);

        return generator;
    }

    /**
     * Only keys whose value is non-null change a field; absent keys keep current values, so
     * repeated calls layer settings. Every value is cast to String, so a non-String value throws
     * ClassCastException, and a NumberFormatException from Integer.parseInt or Float.parseFloat
     * propagates after earlier fields in this method were already updated.
     */
    public void matchBarcodeParam(Map param) {
        // update parameters
        if (param.get("type") != null) {
            // Only the exact texts "1" to "42" and "201" to "203" change symbology; values such as
            // " 7" with a space or "99" leave it as it was. The checks run without else, but at
            // most one can match.
            String barcodeType = (String) param.get("type");

            if (barcodeType.equalsIgnoreCase("1"))
                this.symbology = 1;

            if (barcodeType.equalsIgnoreCase("2"))
                this.symbology = 2;

            if (barcodeType.equalsIgnoreCase("3"))
                this.symbology = 3;

            if (barcodeType.equalsIgnoreCase("4"))
                this.symbology = 4;

            if (barcodeType.equalsIgnoreCase("5"))
                this.symbology = 5;

            if (barcodeType.equalsIgnoreCase("6"))
                this.symbology = 6;

            if (barcodeType.equalsIgnoreCase("7"))
                this.symbology = 7;

            if (barcodeType.equalsIgnoreCase("8"))
                this.symbology = 8;

            if (barcodeType.equalsIgnoreCase("9"))
                this.symbology = 9;

            if (barcodeType.equalsIgnoreCase("10"))
                this.symbology = 10;

            if (barcodeType.equalsIgnoreCase("11"))
                this.symbology = 11;

            if (barcodeType.equalsIgnoreCase("12"))
                this.symbology = 12;

            if (barcodeType.equalsIgnoreCase("13"))
                this.symbology = 13;

            if (barcodeType.equalsIgnoreCase("14"))
                this.symbology = 14;

            if (barcodeType.equalsIgnoreCase("15"))
                this.symbology = 15;

            if (barcodeType.equalsIgnoreCase("16"))
                this.symbology = 16;

            if (barcodeType.equalsIgnoreCase("17"))
                this.symbology = 17;

            if (barcodeType.equalsIgnoreCase("18"))
                this.symbology = 18;

            if (barcodeType.equalsIgnoreCase("19"))
                this.symbology = 19;

            if (barcodeType.equalsIgnoreCase("20"))
                this.symbology = 20;

            if (barcodeType.equalsIgnoreCase("21"))
                this.symbology = 21;

            if (barcodeType.equalsIgnoreCase("22"))
                this.symbology = 22;

            if (barcodeType.equalsIgnoreCase("23"))
                this.symbology = 23;

            if (barcodeType.equalsIgnoreCase("24"))
                this.symbology = 24;

            if (barcodeType.equalsIgnoreCase("25"))
                this.symbology = 25;

            if (barcodeType.equalsIgnoreCase("26"))
                this.symbology = 26;

            if (barcodeType.equalsIgnoreCase("27"))
                this.symbology = 27;

            if (barcodeType.equalsIgnoreCase("28"))
                this.symbology = 28;

            if (barcodeType.equalsIgnoreCase("29"))
                this.symbology = 29;
            
            if (barcodeType.equalsIgnoreCase("30"))
                this.symbology = 30;
            
            if (barcodeType.equalsIgnoreCase("31"))
                this.symbology = 31;

            if (barcodeType.equalsIgnoreCase("32"))
                this.symbology = 32;

            if (barcodeType.equalsIgnoreCase("33"))
                this.symbology = 33;

            if (barcodeType.equalsIgnoreCase("34"))
                this.symbology = 34;

            if (barcodeType.equalsIgnoreCase("35"))
                this.symbology = 35;

            if (barcodeType.equalsIgnoreCase("36"))
                this.symbology = 36;

            if (barcodeType.equalsIgnoreCase("37"))
                this.symbology = 37;

            if (barcodeType.equalsIgnoreCase("38"))
                this.symbology = 38;

            if (barcodeType.equalsIgnoreCase("39"))
                this.symbology = 39;

            if (barcodeType.equalsIgnoreCase("40"))
                this.symbology = 40;

            if (barcodeType.equalsIgnoreCase("41"))
                this.symbology = 41;

            if (barcodeType.equalsIgnoreCase("42"))
                this.symbology = 42;
            
            // 2D barcode
            if (barcodeType.equalsIgnoreCase("201"))
                this.symbology = 201;

            if (barcodeType.equalsIgnoreCase("202"))
                this.symbology = 202;

            if (barcodeType.equalsIgnoreCase("203"))
                this.symbology = 203;
        }

        // data-to-encode
        if (param.get("data") != null) {
            this.codeToEncode = (String) param.get("data");
        }

        // supplement-data
        if (param.get("sup-data") != null)
            this.supplementCode = (String) param.get("sup-data");

        // apply-checksum
        if (param.get("apply-checksum") != null) {
            // Unrecognized text falls back to false for apply-checksum, pdf417-truncated and
            // group-enabled but to true for display-text, process-tilde and
            // display-start-stop-char, so "yes" turns checksum off yet turns tilde processing on.
            this.checksumEnabled = this.parseBoolean((String) param.get("apply-checksum"), false);
        }

        // bearer-bar
        if (param.get("bearer-bar") != null) {
            // Parsed as an integer even though createGenerator reads it only for symbology 24.
            this.bearerBar = Integer.parseInt((String) param.get("bearer-bar"));
        }

        // display-text
        if (param.get("display-text") != null) {
            this.displayText = this.parseBoolean((String) param.get("display-text"), true);
        }

        // text-font
        if (param.get("text-font") != null) {
            // parseFont returns null for fewer than three parts or a bad size, and that null
            // replaces the current font.
            this.textFont = this.parseFont((String) param.get("text-font"));
        }

        // x
        if (param.get("x") != null) {
            xPosition = Float.parseFloat((String) param.get("x"));
        }

        // y
        if (param.get("y") != null) {
            yPosition = Float.parseFloat((String) param.get("y"));
        }

        // process-tilde
        if (param.get("process-tilde") != null) {
            this.tildeEnabled = this.parseBoolean((String) param.get("process-tilde"), true);
        }

        // eci
        if (param.get("eci") != null) {
            eci = Integer.parseInt((String) param.get("eci"));
        }

        // fnc1-mode
        if (param.get("fnc1-mode") != null) {
            fnc1Mode = Integer.parseInt((String) param.get("fnc1-mode"));
        }

        // uom
        if (param.get("barcodeUnit") != null) {
            // The "barcodeUnit" key feeds uom, breaking the hyphenated naming of the other keys.
            uom = Integer.parseInt((String) param.get("barcodeUnit"));
        }

        // left-margin
        if (param.get("left-margin") != null) {
            leftMargin = Float.parseFloat((String) param.get("left-margin"));
        }

        // right-margin
        if (param.get("right-margin") != null) {
            rightMargin = Float.parseFloat((String) param.get("right-margin"));
        }

        // top-margin
        if (param.get("top-margin") != null) {
            topMargin = Float.parseFloat((String) param.get("top-margin"));
        }

        // bottom-margin
        if (param.get("bottom-margin") != null) {
            bottomMargin = Float.parseFloat((String) param.get("bottom-margin"));
        }

        // dpi
        if (param.get("dpi") != null) {
            dpi = Integer.parseInt((String) param.get("dpi"));
        }

        // rotation
        if (param.get("angle") != null) {
            // The "angle" key feeds orientation as an integer; "45.0" throws
            // NumberFormatException.
            this.orientation = Integer.parseInt((String) param.get("angle"));
        }

        // barcode-width
        if (param.get("barcode-width") != null) {
            barcodeWidth = Float.parseFloat((String) param.get("barcode-width"));
        }

        // barcode-height
        if (param.get("barcode-height") != null) {
            barcodeHeight = Float.parseFloat((String) param.get("barcode-height"));
        }

        // display-start-stop
        if (param.get("display-start-stop-char") != null) {
            this.displayStartStop = this.parseBoolean((String) param.get("display-start-stop-char"),
                    true);
        }

        // wide-narrow-ratio
        if (param.get("wide-narrow-ratio") != null) {
            this.wideNarrowRatio = Float.parseFloat((String) param.get("wide-narrow-ratio"));
        }

        // dataMatrixDataMode
        if (param.get("data-matrix-data-mode") != null) {
            this.dataMatrixDataMode = Integer.parseInt((String) param
                    .get("data-matrix-data-mode"));
        }

        // dataMatrixFormatMode
        if (param.get("data-matrix-format-mode") != null) {
            this.dataMatrixFormatMode = Integer.parseInt((String) param
                    .get("data-matrix-format-mode"));
        }

        // qrCodeDataMode
        if (param.get("qrcode-data-mode") != null) {
            this.qrCodeDataMode = Integer.parseInt((String) param.get("qrcode-data-mode"));
        }
                
        // qrCodeEcl
        if (param.get("qrcode-ecl") != null) {
            this.qrCodeEcl = Integer.parseInt((String) param.get("qrcode-ecl"));
        }

        // qrCodeVersion
        if (param.get("qrcode-version") != null) {
            this.qrCodeVersion = Integer.parseInt((String) param.get("qrcode-version"));
        }

        // pdf417 - data mode
        if (param.get("pdf417-data-mode") != null) {
            this.pdf417DataMode = Integer.parseInt((String) param.get("pdf417-data-mode"));
        }

        // pdf417 ecl
        if (param.get("pdf417-ecl") != null) {
            this.pdf417Ecl = Integer.parseInt((String) param.get("pdf417-ecl"));
        }

        // pdf417 row count
        if (param.get("pdf417-row-count") != null) {
            this.pdf417RowCount = Integer.parseInt((String) param.get("pdf417-row-count"));
        }

        // pdf417 column count
        if (param.get("pdf417-column-count") != null) {
            this.pdf417ColumnCount = Integer.parseInt((String) param
                    .get("pdf417-column-count"));
        }

        // pdf417 truncated
        if (param.get("pdf417-truncated") != null) {
            this.pdf417Truncated = this.parseBoolean((String) param.get("pdf417-truncated"),
                    false);
        }

        // pdf417 x-y-ratio
        if (param.get("pdf417-x-y-ratio") != null) {
            // No range check here, so "0" is accepted and later gives Infinity in createPdf417.
            this.pdf417XtoYRatio = Float.parseFloat((String) param.get("pdf417-x-y-ratio"));
        }

        // group enabled
        if (param.get("group-enabled") != null) {
            this.groupEnabled = this.parseBoolean((String) param.get("group-enabled"), false);
        }

        // group-item-count
        if (param.get("group-item-count") != null) {
            this.groupItemCount = Integer.parseInt((String) param.get("group-item-count"));
        }

        // group-item-id
        if (param.get("group-item-id") != null) {
            this.groupItemId = Integer.parseInt((String) param.get("group-item-id"));
        }

        // group-id
        if (param.get("group-id") != null) {
            this.groupId = Integer.parseInt((String) param.get("group-id"));
        }
        
        // image format
        if (param.get("image-format") != null)
            this.imageFormat = Integer.parseInt((String) param.get("image-format"));        
    }

    /**
     * Expects "name|style|size", e.g. "Arial|bold|12" gives a bold 12-point Arial; parts beyond
     * the third are ignored. Style stays plain unless the second part is bold or italic in any
     * letter case, and the two checks are separate, so no combined bold-italic value is produced.
     */
    private Font parseFont(String fontProperty) {
        String[] fontArray = this.splitParts(fontProperty);
        if (fontArray == null)
            return null;

        if (fontArray.length < 3)
            return null;

        int style = Font.PLAIN;

        if (fontArray[1].equalsIgnoreCase("bold"))
            style = Font.BOLD;

        if (fontArray[1].equalsIgnoreCase("italic"))
            style = Font.ITALIC;

        try {
            // A non-integer size such as "12.5" throws NumberFormatException, caught here so the
            // method returns null.
            return new Font(fontArray[0], style, Integer.parseInt(fontArray[2]));
        } catch (Exception e) {
            // reading font property failed
        }

        return null;
    }

    /**
     * Trims and lowercases, then reads y, t or true as true and n, f or false as false; anything
     * else, such as "yes", "1" or blank text, returns defaultBV. matchBarcodeParam only calls this
     * after checking the value is non-null.
     */
    private boolean parseBoolean(String val, boolean defaultBV) {

        if (val == null)
            return defaultBV;

        String tempVal = val.trim().toLowerCase();

        if (tempVal.equalsIgnoreCase("y") || tempVal.equalsIgnoreCase("t")
                || tempVal.equalsIgnoreCase("true"))
            return true;

        if (tempVal.equalsIgnoreCase("n") || tempVal.equalsIgnoreCase("f")
                || tempVal.equalsIgnoreCase("false"))
            return false;

        return defaultBV;
    }

    /**
     * Splits on each '|', keeping empty parts between separators but dropping an empty final part:
     * "a||b" gives [a, "", b], "a|b|" gives [a, b], "|" gives [""] and "" returns null. A null
     * argument throws NullPointerException at indexOf; matchBarcodeParam passes only non-null
     * values.
     */
    private String[] splitParts(String fontProperty) {
        String[] props = new String[500];
        int idx = fontProperty.indexOf("|");
        String currentProp = fontProperty;

        int count = 0;
        while (idx >= 0) {
            // cut it off at idx
            props[count++] = currentProp.substring(0, idx);
            // now pull out the rest
            currentProp = currentProp.substring(idx + 1, currentProp.length());
            idx = currentProp.indexOf("|");
        }

        // the last string add the part after last '|'
        if (currentProp.compareTo("") != 0)
            props[count++] = currentProp;

        // Count is zero only for the empty string, because any '|' stores at least one part.
        if (count == 0)
            return null;

        // resize into the array
        String[] rtArray = new String[count];

        for (int i = 0; i < count; i++)
            rtArray[i] = props[i];

        return rtArray;
    }

    public boolean isTildeEnabled() {
        return tildeEnabled;
    }

    public void setTildeEnabled(boolean tildeEnabled) {
        this.tildeEnabled = tildeEnabled;
    }

    public int getEci() {
        return eci;
    }

    public void setEci(int eci) {
        this.eci = eci;
    }

    /**
     * Named for FNC1 but reads the fnc1Mode field, which the "fnc1-mode" map key also sets.
     */
    public int getFnc1() {
        return fnc1Mode;
    }

    public void setFnc1(int fnc1Mode) {
        this.fnc1Mode = fnc1Mode;
    }

    public int getApplicationIndicator() {
        return applicationIndicator;
    }

    public void setApplicationIndicator(int applicationIndicator) {
        this.applicationIndicator = applicationIndicator;
    }

    /**
     * @return Returns the uom.
     */
    public int getUOM() {
        return uom;
    }

    /**
     * @param uom
     *            The uom to set.
     */
    public void setUOM(int uom) {
        this.uom = uom;
    }

    /**
     * @return Returns the leftMargin.
     */
    public float getLeftMargin() {
        return leftMargin;
    }

    /**
     * @param leftMargin
     *            The leftMargin to set.
     */
    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * @return Returns the rightMargin.
     */
    public float getRightMargin() {
        return rightMargin;
    }

    /**
     * @param rightMargin
     *            The rightMargin to set.
     */
    public void setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
    }

    /**
     * @return Returns the topMargin.
     */
    public float getTopMargin() {
        return topMargin;
    }

    /**
     * @param topMargin
     *            The topMargin to set.
     */
    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * @return Returns the bottomMargin.
     */
    public float getBottomMargin() {
        return bottomMargin;
    }

    /**
     * @param bottomMargin
     *            The bottomMargin to set.
     */
    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * @return Returns the dpi.
     */
    public int getDpi() {
        return dpi;
    }

    /**
     * @param dpi
     *            The dpi to set.
     */
    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    /**
     * @return Returns the orientation.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * @param orientation
     *            The orientation to set.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * @return Returns the barcodeHeight.
     */
    public float getBarcodeHeight() {
        return barcodeHeight;
    }

    /**
     * @param barcodeHeight
     *            The barcodeHeight to set.
     */
    public void setBarcodeHeight(float barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
    }

    /**
     * @return Returns the barcodeWidth.
     */
    public float getBarcodeWidth() {
        return barcodeWidth;
    }

    /**
     * @param barcodeWidth
     *            The barcodeWidth to set.
     */
    public void setBarcodeWidth(float barcodeWidth) {
        this.barcodeWidth = barcodeWidth;
    }

    /**
     * get generated barcode image width.
     */
    public float getGeneratedBarcodeImageWidth() {
        // Reads from the object built by the latest draw call; before any draw the generator field
        // is null and this throws NullPointerException, and the value reflects that draw, not
        // settings changed since.
        return generator.bb();
    }

    /**
     * get generated barcode image height.
     */
    public float getGeneratedBarcodeImageHeight() {
        // Same precondition as getGeneratedBarcodeImageWidth; returns the float from cb().
        return generator.cb();
    }

    /**
     * @return the generated barcode image dimension width in pixel
     */
    public int getGeneratedBarcodeImageWidthInPixel() {
        // Same precondition as the other generated-size getters; returns the int from db().
        return generator.db();
    }

    /**
     * @return the generated barcode image dimension height in pixel
     */
    public int getGeneratedBarcodeImageHeightInPixel() {
        // Same precondition as the other generated-size getters; returns the int from eb().
        return generator.eb();
    }

    /**
     * @return Returns the codeToEncode.
     */
    public String getCodeToEncode() {
        return codeToEncode;
    }

    /**
     * @param codeToEncode
     *            The codeToEncode to set.
     */
    public void setCodeToEncode(String codeToEncode) {
        // Overwrites any text built by setQRCodeKanjiData, and the reverse holds too; the later
        // call wins.
        this.codeToEncode = codeToEncode;
    }

    /**
     * @return Returns the supplementCode.
     */
    public String getSupplementCode() {
        return supplementCode;
    }

    /**
     * @param supplementCode
     *            The supplementCode to set.
     */
    public void setSupplementCode(String supplementCode) {
        this.supplementCode = supplementCode;
    }

    /**
     * @return Returns the symbology.
     */
    public int getSymbology() {
        return symbology;
    }

    /**
     * @param symbology
     *            The symbology to set.
     */
    public void setSymbology(int symbology) {
        // Not validated: an unmapped value such as 99 takes the shared path, where
        // mapSymbologyCode turns it into 22.
        this.symbology = symbology;
    }

    /**
     * @return checksum setting
     */
    public boolean isChecksumEnabled() {
        return checksumEnabled;
    }

    /**
     * 
     * @param checksumEnabled
     *            true/false
     */
    public void setChecksumEnabled(boolean checksumEnabled) {
        this.checksumEnabled = checksumEnabled;
    }

    /**
     * @return Returns the bearerBar.
     */
    public int getBearerBar() {
        return bearerBar;
    }

    /**
     * @param bearerBar
     *            The bearerBar to set.
     */
    public void setBearerBar(int bearerBar) {
        // Has an effect only while symbology is 24.
        this.bearerBar = bearerBar;
    }

    /**
     * @return Returns the displayText.
     */
    public boolean isDisplayText() {
        return displayText;
    }

    /**
     * @param displayText
     *            The displayText to set.
     */
    public void setDisplayText(boolean displayText) {
        this.displayText = displayText;
    }

    /**
     * @return Returns the textFont.
     */
    public Font getTextFont() {
        return textFont;
    }

    /**
     * @param textFont
     *            The textFont to set.
     */
    public void setTextFont(Font textFont) {
        this.textFont = textFont;
    }

    /**
     * @return Returns the x.
     */
    public float getX() {
        return xPosition;
    }

    /**
     * @param x
     *            The x to set.
     */
    public void setX(float x) {
        // Used on every path; for PDF417 the second value is also derived from it by dividing by
        // the x-to-y ratio.
        xPosition = x;
    }

    /**
     * @return Returns the y.
     */
    public float getY() {
        return yPosition;
    }

    /**
     * @param y
     *            The y to set.
     */
    public void setY(float y) {
        // Read only on the shared path; the 2D builders ignore it.
        yPosition = y;
    }

    /**
     * 
     * @return displayStartStop
     */
    public boolean isDisplayStartStop() {
        return displayStartStop;
    }

    /**
     * some barcode could have start and stop characters, we can display or not display them.
     * 
     * @param displayStartStop
     *            true/false
     */
    public void setDisplayStartStop(boolean displayStartStop) {
        this.displayStartStop = displayStartStop;
    }

    /**
     * 
     * @return wideNarrowRatio
     */
    public float getWideNarrowRatio() {
        return wideNarrowRatio;
    }

    /**
     * wide bar and narrow bar ratio
     * 
     * @param wideNarrowRatio
     */
    public void setWideNarrowRatio(float wideNarrowRatio) {
        // Passed only on the shared path, as given.
        this.wideNarrowRatio = wideNarrowRatio;
    }

    public int getDataMatrixDataMode() {
        return dataMatrixDataMode;
    }

    /**
     * @param dataMatrixDataMode
     *            The dataMatrixDataMode to set.
     */
    public void setDataMatrixDataMode(int dataMatrixDataMode) {
        this.dataMatrixDataMode = dataMatrixDataMode;
    }

    public int getDataMatrixFormatMode() {
        return dataMatrixFormatMode;
    }

    /**
     * @param dataMatrixFormatMode
     *            The dataMatrixFormatMode to set.
     */
    public void setDataMatrixFormatMode(int dataMatrixFormatMode) {
        this.dataMatrixFormatMode = dataMatrixFormatMode;
    }

    public boolean isGroupEnabled() {
        return groupEnabled;
    }

    public void setGroupEnabled(boolean groupEnabled) {
        // Read only by the three 2D builders, together with the other group fields.
        this.groupEnabled = groupEnabled;
    }

    public int getGroupItemCount() {
        return groupItemCount;
    }

    public void setGroupItemCount(int groupItemCount) {
        this.groupItemCount = groupItemCount;
    }

    public int getGroupItemId() {
        return groupItemId;
    }

    public void setGroupItemId(int groupItemId) {
        this.groupItemId = groupItemId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * @return the qrCodeDataMode
     */
    public int getQrCodeDataMode() {
        return qrCodeDataMode;
    }

    /**
     * @param qrCodeDataMode the qrCodeDataMode to set
     */
    public void setQrCodeDataMode(int qrCodeDataMode) {
        this.qrCodeDataMode = qrCodeDataMode;
    }

    /**
     * @return the qrCodeEcl
     */
    public int getQrCodeEcl() {
        return qrCodeEcl;
    }

    /**
     * @param qrCodeEcl the qrCodeEcl to set
     */
    public void setQrCodeEcl(int qrCodeEcl) {
        this.qrCodeEcl = qrCodeEcl;
    }

    /**
     * @return the qrCodeVersion
     */
    public int getQrCodeVersion() {
        return qrCodeVersion;
    }

    /**
     * @param qrCodeVersion the qrCodeVersion to set
     */
    public void setQrCodeVersion(int qrCodeVersion) {
        // Read only by createQrCode, which passes it through n; the default is 1.
        this.qrCodeVersion = qrCodeVersion;
    }

    /**
     * @return the pdf417DataMode
     */
    public int getPdf417DataMode() {
        return pdf417DataMode;
    }

    /**
     * @param pdf417DataMode the pdf417DataMode to set
     */
    public void setPdf417DataMode(int pdf417DataMode) {
        this.pdf417DataMode = pdf417DataMode;
    }

    /**
     * @return the pdf417Ecl
     */
    public int getPdf417Ecl() {
        return pdf417Ecl;
    }

    /**
     * @param pdf417Ecl the pdf417Ecl to set
     */
    public void setPdf417Ecl(int pdf417Ecl) {
        this.pdf417Ecl = pdf417Ecl;
    }

    /**
     * @return the pdf417RowCount
     */
    public int getPdf417RowCount() {
        return pdf417RowCount;
    }

    /**
     * @param pdf417RowCount the pdf417RowCount to set
     */
    public void setPdf417RowCount(int pdf417RowCount) {
        this.pdf417RowCount = pdf417RowCount;
    }

    /**
     * @return the pdf417ColumnCount
     */
    public int getPdf417ColumnCount() {
        return pdf417ColumnCount;
    }

    /**
     * @param pdf417ColumnCount the pdf417ColumnCount to set
     */
    public void setPdf417ColumnCount(int pdf417ColumnCount) {
        this.pdf417ColumnCount = pdf417ColumnCount;
    }

    /**
     * @return the pdf417Truncated
     */
    public boolean isPdf417Truncated() {
        return pdf417Truncated;
    }

    /**
     * @param pdf417Truncated the pdf417Truncated to set
     */
    public void setPdf417Truncated(boolean pdf417Truncated) {
        this.pdf417Truncated = pdf417Truncated;
    }

    /**
     * @return the pdf417XtoYRatio
     */
    public float getPdf417XtoYRatio() {
        return pdf417XtoYRatio;
    }

    /**
     * @param pdf417XtoYRatio the pdf417XtoYRatio to set
     */
    public void setPdf417XtoYRatio(float pdf417XtoYRatio) {
        // A value of 0 makes createPdf417 pass Infinity, since float division by zero does not
        // throw.
        this.pdf417XtoYRatio = pdf417XtoYRatio;
    }

    /**
     * @return the imageFormat
     */
    public int getImageFormat() {
        return imageFormat;
    }

    /**
     * @param imageFormat the imageFormat to set
     */
    public void setImageFormat(int imageFormat) {
        // Passed through C by applyCommonSettings on every path at the next draw.
        this.imageFormat = imageFormat;
    }
}
